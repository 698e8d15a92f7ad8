package com.dalvovia.adss.common.crlmanager.util;

import iaik.utils.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ASC_CrlUtil {

	/**
	 * This function will convert PEM data to DER format
	 * 
	 * @param a_bytePem
	 *            Pem data
	 */
	public static byte[] decodePemToDerFormat(byte[] a_bytePem)
			throws Exception {
		byte[] byte_derDecodedBytes = null;

		InputStream byteArr_is = new ByteArrayInputStream(a_bytePem);
		Base64InputStream is_iaikStream = new Base64InputStream(byteArr_is);
		// The output array is sized from available() and filled with a single read.
		byte_derDecodedBytes = new byte[is_iaikStream.available()];
		is_iaikStream.read(byte_derDecodedBytes);

		// Closing stream of PEM data
		byteArr_is.close();

		//closing iaik stream
		is_iaikStream.close();

		return byte_derDecodedBytes;
	}
	
	/**
	 * This function is used to calculate the elapsed time since the start time
	 * @param a_lStartTime
	 * 			start time in milliseconds
	 * @return long
	 * 			elapsed time in seconds
	 * @throws Exception
	 */
	public static long calcProcessingTime(long a_lStartTime) throws Exception {
		long l_processingTime = 0l;
		
		// Integer division truncates, so 2999 ms gives 2 seconds.
		l_processingTime = System.currentTimeMillis() - a_lStartTime;
		l_processingTime = l_processingTime/1000;
		return l_processingTime;
	}
	
	
	/**
	 * This function will update the alert properties with the message and
	 * the CRL processing time.
	 * 
	 * @param a_strMessage
	 *            Detail message stored in the alert properties, if not null
	 * @param a_propAlertProp
	 *            Properties used for sending alerts based on user selection
	 */
	public static void updateAlertProp(String a_strMessage, Properties a_propAlertProp) throws Exception{
		
		// A null message leaves any existing DETAIL unchanged.
		if(a_strMessage != null){
			a_propAlertProp.setProperty("DETAIL", a_strMessage);		
		}
		
		// On entry, CRL_PROCESSING_TIME must hold a start time in milliseconds; a non-numeric
		// value throws NumberFormatException. It is overwritten with the elapsed seconds.
		if(a_propAlertProp.getProperty("CRL_PROCESSING_TIME") != null){
			long l_processingTime = calcProcessingTime(Long.parseLong(a_propAlertProp.getProperty("CRL_PROCESSING_TIME")));
			a_propAlertProp.setProperty("CRL_PROCESSING_TIME", l_processingTime+"");
		}
		
	}
}

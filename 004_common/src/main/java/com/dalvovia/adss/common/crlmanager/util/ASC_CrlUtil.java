package com.dalvovia.adss.common.crlmanager.util;

import iaik.utils.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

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
		// The decoded bytes are read until the end of the stream.
		ByteArrayOutputStream obj_derOut = new ByteArrayOutputStream();
		byte[] arr_buffer = new byte[8192];
		int i_read;
		while ((i_read = is_iaikStream.read(arr_buffer)) != -1) {
			obj_derOut.write(arr_buffer, 0, i_read);
		}
		byte_derDecodedBytes = obj_derOut.toByteArray();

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

	/**
	 * Puts the segments of a CRL (byte[] each, in order) into one zip archive, as entries
	 * &lt;a_strFileName&gt;_&lt;n&gt;.crl numbered from 1.
	 */
	public static byte[] zipSegmentedCRLs(ArrayList a_listCRLs, String a_strFileName) throws Exception {
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		ZipOutputStream obj_zip = new ZipOutputStream(obj_out);
		for (int i = 0; i < a_listCRLs.size(); i++) {
			obj_zip.putNextEntry(new ZipEntry(a_strFileName + "_" + (i + 1) + ".crl"));
			obj_zip.write((byte[]) a_listCRLs.get(i));
			obj_zip.closeEntry();
		}
		obj_zip.close();
		return obj_out.toByteArray();
	}

	/**
	 * The CRL segments of a zip archive made by zipSegmentedCRLs, in archive order.
	 */
	public static List<byte[]> unzipSegmentedCRLs(byte[] a_byteZip) throws Exception {
		List<byte[]> list_crls = new ArrayList<byte[]>();
		ZipInputStream obj_zip = new ZipInputStream(new ByteArrayInputStream(a_byteZip));
		byte[] arr_buffer = new byte[8192];
		while (obj_zip.getNextEntry() != null) {
			ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
			int i_read;
			while ((i_read = obj_zip.read(arr_buffer)) != -1) {
				obj_out.write(arr_buffer, 0, i_read);
			}
			list_crls.add(obj_out.toByteArray());
		}
		obj_zip.close();
		return list_crls;
	}
}

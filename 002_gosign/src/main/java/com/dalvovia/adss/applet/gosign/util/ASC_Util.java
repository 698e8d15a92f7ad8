package com.dalvovia.adss.applet.gosign.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper methods shared by the signature processors of the applet.
 */
public class ASC_Util {

	/**
	 * Posts the given text to the target URL and returns the bytes of the response.
	 * @param a_strTargetURL URL the data is posted to
	 * @param a_strData data to post
	 * @param a_strContentType content type of the posted data
	 * @return bytes of the server response, or null for an empty answer or a refusal
	 * @throws Exception "FILE_NOT_FOUND_404" when the server answers 404, "COMMUNICATION_ERROR" for any other failure
	 */
	public static byte[] sendData(String a_strTargetURL, String a_strData, String a_strContentType) throws Exception {
		return sendData(a_strTargetURL, a_strData.getBytes(), a_strContentType);
	}

	/**
	 * Posts the given bytes to the target URL and returns the bytes of the response.
	 * @param a_strTargetURL URL the data is posted to
	 * @param a_byteData data to post
	 * @param a_strContentType content type of the posted data
	 * @return bytes of the server response, or null when the answer is empty or its RESPONSE_STATUS
	 *         header is other than SUCCESS (the service answers a refusal with 200 too)
	 * @throws Exception "FILE_NOT_FOUND_404" when the server answers 404, "COMMUNICATION_ERROR" for any other failure
	 */
	public static byte[] sendData(String a_strTargetURL, byte[] a_byteData, String a_strContentType) throws Exception {
		HttpURLConnection obj_urlConnection = null;
		int i_responseCode;
		ByteArrayOutputStream obj_byteArrayStream = new ByteArrayOutputStream();
		try {
			obj_urlConnection = (HttpURLConnection) new URL(a_strTargetURL).openConnection();
			obj_urlConnection.setRequestMethod("POST");
			obj_urlConnection.setDoOutput(true);
			obj_urlConnection.setDoInput(true);
			obj_urlConnection.setRequestProperty("Content-Type", a_strContentType);
			OutputStream obj_outputStream = obj_urlConnection.getOutputStream();
			obj_outputStream.write(a_byteData);
			obj_outputStream.close();

			i_responseCode = obj_urlConnection.getResponseCode();
			String str_responseStatus = obj_urlConnection.getHeaderField("RESPONSE_STATUS");
			if (i_responseCode == HttpURLConnection.HTTP_OK
					&& (str_responseStatus == null || str_responseStatus.equalsIgnoreCase("SUCCESS"))) {
				InputStream obj_inputStream = obj_urlConnection.getInputStream();
				byte[] byte_data = new byte[1024];
				int bread = -1;
				while ((bread = obj_inputStream.read(byte_data, 0, 1024)) != -1) {
					obj_byteArrayStream.write(byte_data, 0, bread);
				}
				obj_inputStream.close();
			}
		} catch (IOException ex) {
			throw new Exception("COMMUNICATION_ERROR");
		} finally {
			if (obj_urlConnection != null) {
				obj_urlConnection.disconnect();
			}
		}

		if (i_responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("FILE_NOT_FOUND_404");
		} else if (i_responseCode != HttpURLConnection.HTTP_OK) {
			throw new Exception("COMMUNICATION_ERROR");
		}
		return obj_byteArrayStream.size() == 0 ? null : obj_byteArrayStream.toByteArray();
	}
}

/*
 * Relays a desktop request to a child instance listening on a given port and hands back that
 * instance's answer. process serializes the request to JSON with Gson, POSTs it over HTTPS and
 * reads the whole body. It then rebuilds an ASC_Response through jsonToResponseObject, whose Gson
 * registers ASC_ThrowableAdapterFactory so that throwable fields can be read back. Failures are
 * recorded on a locally created response with the 500 error code, and a refused connection is
 * reported with a waiting message. The connection is disconnected in finally whenever it was
 * opened.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_ThrowableAdapterFactory;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class ASC_ForwardRequestCall implements ASC_DesktopProcessor {
	private ASC_Response m_objResponse;
	private final ASC_Request m_objRequest;
	/**
	 * Port text is appended to the child instance URL exactly as given.
	 */
	private String m_strPort;
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	/**
	 * @param a_objRequest request to forward
	 * @param a_strPort port of the child instance
	 */
	public ASC_ForwardRequestCall(ASC_Request a_objRequest, String a_strPort)
	{
		this.m_objRequest = a_objRequest;
		this.m_strPort = a_strPort;
	}

	@Override
	/**
	 * This method is used for forwarding web request to corresponding child instance
	 * @return void
	 */
	public void process()
	{
		HttpsURLConnection connection = null;
		try 
		{
			// Created first so the catch block always has a response to attach errors to, even
			// when the failure comes before the child answers.
			m_objResponse = new ASC_Response();
			// Runs before serialization, so whatever it sets on the request is part of the JSON
			// the child receives.
			ASC_Util.setAppId(m_objRequest);
          	m_objLogManager.logInfo("Forwarding request to https://instance.host.example:" + this.m_strPort + "/gosign-desktop");
			Gson gson = new Gson();
		    String str_request = gson.toJson(m_objRequest);
		    
			URL url = new URL("https://instance.host.example:" + this.m_strPort + "/gosign-desktop"); 
	        connection =  (HttpsURLConnection)url.openConnection(); 
	        connection.setRequestMethod("POST");
	        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8"); 
	        connection.setDoOutput(true); 
	        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream()); 
	        
	        outputStream.write(str_request.getBytes(StandardCharsets.UTF_8)); 
	       
	        outputStream.flush(); 
	        // Flushing and closing the output stream completes the request body, and the response
	        // is only read after that through getInputStream.
	        outputStream.close(); 
	        
	        // HttpsURLConnection.getInputStream throws an IOException for HTTP error statuses, so
	        // an error status from the child ends in the catch block with that exception's
	        // message.
	        InputStream inputStream = connection.getInputStream(); 
	        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)); 
	        StringBuilder builder = new StringBuilder(); 
	        
	        String line;
	        // Lines are joined without their line breaks, which JSON parsing does not need.
	        while ((line = bufferedReader.readLine()) != null) 
	        { 
	        	builder.append(line); 
	        } 
	        bufferedReader.close(); 
	        
	    	m_objLogManager.logDebug("Request sent successfully and received response: {}"+builder);
	    	
	    	// The parsed object replaces the placeholder response entirely, so getResponse returns
	    	// the child's own status, error code and exception fields.
	    	m_objResponse = jsonToResponseObject(builder.toString());
		} 
		catch (Exception e)
		{
			m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
			// A ConnectException means nothing accepted the connection on that port, so it gets a
			// waiting message instead of the raw exception text.
			if(e instanceof ConnectException)
			{	
				m_objResponse.setErrorMessage("Waiting for child instance response...");
			}
			else
			{				
				m_objResponse.setErrorMessage(e.getMessage());
			}
			m_objResponse.setException(e);
		}
		finally
		{
			// connection stays null if building the URL or opening the connection failed, so
			// disconnect is only called on a connection that was opened.
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
	
	@Override
	public ASC_Response getResponse() {
		return m_objResponse;
	}
	
	/**
	 * This method is used for returning response object
	 *  @return ASC_Response object
	 * @throws Exception 
	 */
	private ASC_Response jsonToResponseObject(String a_strJsonResponse) throws Exception
	{

		if (null == a_strJsonResponse) 
		{
			throw new Exception("Response body not found");
		}

		// The anonymous TypeToken subclass captures ASC_Response as the target type that Gson
		// parses into.
		Type obj_type = new TypeToken<ASC_Response>() {
		}.getType();
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(ASC_ThrowableAdapterFactory.INSTANCE).create();

		return gson.fromJson(a_strJsonResponse, obj_type);
	}
}

package com.dalvovia.adss.gosign.desktop.handler;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.ASC_DesktopMain;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.engine.ASC_DesktopProcessor;
import com.dalvovia.adss.gosign.desktop.engine.ASC_RequestProcessorFactory;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_ThrowableAdapterFactory;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.Collections;

public class ASC_ProcessServlet extends HttpServlet {
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	@Override
	public void init() {
		String[] args = { "start", "servlet" };
		ASC_DesktopMain.main(args);
	}

	/**
	 * Processes HTTP <code>GET</code> requests with a simple HTML page.
	 *
	 * @param request  servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException      if an I/O error occurs
	 */
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html;charset=UTF-8");
		try (PrintWriter out = response.getWriter()) {
			out.println("<!DOCTYPE html>");
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Servlet ASC_ProcessServlet</title>");
			out.println("</head>");
			out.println("<body>");
			out.println("<h1>Servlet ASC_ProcessServlet at " + request.getContextPath() + "</h1>");
			out.println("</body>");
			out.println("</html>");
		}
	}

	/**
	 * Handles the HTTP <code>GET</code> method.
	 *
	 * @param request  servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException      if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 *
	 * @param a_objHttpServletRequest  servlet request
	 * @param a_objHttpServletResponse servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException      if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
			throws ServletException, IOException {
		ASC_Response obj_response = null;

		try {
			// get request body via inputStream
			InputStream is_requestBody = a_objHttpServletRequest.getInputStream();

			// read the stream in byte array
			byte[] bArr_requestBody = ASC_Util.readStream(is_requestBody);

			// convert it into Request object
			ASC_Request obj_request = jsonToRequestObject(new String(bArr_requestBody, "utf-8"));
			m_objLogManager.logInfo("Request received, type: " + obj_request.getRequestType());

			// the caller's origin must match the ACL, as ASC_ProcessHandler checks it
			if (!ASC_Bootstrap.isACLProperty(Collections.singletonMap("Origin", a_objHttpServletRequest.getHeader("Origin")), obj_request)) {
				obj_response = new ASC_Response();
				obj_response.setErrorCode("403");
				obj_response.setErrorMessage("access forbidden");
				return;
			}

			// get processor for the request
			ASC_DesktopProcessor obj_desktopProcessor = new ASC_RequestProcessorFactory().getProcessor(obj_request);

			// process request
			obj_desktopProcessor.process();

			// get response object
			obj_response = obj_desktopProcessor.getResponse();
		} catch (Exception ex) {
			// log exception
			m_objLogManager.logException(ex.getMessage(), ex);
			obj_response = new ASC_Response();
			obj_response.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
			obj_response.setErrorMessage(ex.getMessage());
			obj_response.setException(ex);
		} finally {
			try {
				if (obj_response == null) {
					obj_response = new ASC_Response();
					obj_response.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
					obj_response.setErrorMessage(ASC_Message.getMessage(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
				}

				if (obj_response.getException() != null) {
					// log exception
					m_objLogManager.logException(obj_response.getException().getMessage(),
							obj_response.getException());
					obj_response.setException(null);
				}

				// add to response Body
				m_objLogManager.logInfo("Response status: " + obj_response.getResponseStatus());
				byte[] bArr_responseBody = responseObjectToJson(obj_response).getBytes("UTF-8");

				a_objHttpServletResponse.setHeader("Access-Control-Allow-Origin", "*");
				a_objHttpServletResponse.setHeader("Content-Type", "application/json");
				a_objHttpServletResponse.setHeader("Strict-Transport-Security",
						"max-age=31536000 ; includeSubDomains ; preload");
				a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);

				a_objHttpServletResponse.setContentLength(bArr_responseBody.length);

				OutputStream obj_responseOutputStream = a_objHttpServletResponse.getOutputStream();
				obj_responseOutputStream.write(bArr_responseBody);

				obj_responseOutputStream.close();
				obj_responseOutputStream.flush();
			} catch (Exception ex) {
				// log exception
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Returns a short description of the servlet.
	 *
	 * @return a String containing servlet description
	 */
	@Override
	public String getServletInfo() {
		return "Short description";
	}

	/**
	 * This method used to create Request object from json
	 * 
	 * @param a_strJsonRequest
	 * @return ASC_Request object
	 * @throws Exception
	 */
	private ASC_Request jsonToRequestObject(String a_strJsonRequest) throws Exception {
		if (null == a_strJsonRequest)
			throw new Exception("Request body not found");

		Type obj_type = new TypeToken<ASC_Request>() {
		}.getType();

		return new Gson().fromJson(a_strJsonRequest, obj_type);
	}

	/**
	 * This method used to create json from Response object
	 * 
	 * @param a_objResponse object to be converted to json
	 * @return json of passed response object
	 * @throws Exception
	 */
	private String responseObjectToJson(ASC_Response a_objResponse) throws Exception {
		if (null == a_objResponse)
			throw new Exception("Response body not found");

		Type obj_type = new TypeToken<ASC_Response>() {
		}.getType();

		return new GsonBuilder().registerTypeAdapterFactory(ASC_ThrowableAdapterFactory.INSTANCE).create().toJson(a_objResponse, obj_type);
	}
}

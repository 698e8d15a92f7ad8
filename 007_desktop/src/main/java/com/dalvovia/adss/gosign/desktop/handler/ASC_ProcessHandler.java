/*
 * Serves HTTP requests for a local desktop service by reading a JSON request body, checking it
 * against an access list, and returning a JSON reply or a CRL file. The request is parsed, the
 * logging app id is set, and headers are flattened before the access check. An allowed request
 * then goes one of three ways: a CORS preflight succeeds at once, a CRL download checks that the
 * file exists, and anything else goes to a processor from the factory. The finally block builds a
 * fallback response if none was set, logs it, adds CORS, HSTS and Connection headers, and writes
 * either the CRL bytes or the JSON body.
 */
package com.dalvovia.adss.gosign.desktop.handler;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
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
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.ThreadContext;

public class ASC_ProcessHandler implements HttpHandler {

    /**
     * One logger per handler instance; it logs request details and the final response.
     */
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
    /**
     * Compared case-insensitively against the request method, both to answer preflights early and
     * to add the private-network header later.
     */
    private final String OPTIONS = "OPTIONS";


    @Override
    public void handle(HttpExchange a_objHttpExchange) throws IOException {
        // Declared outside the try so the finally block can still read them after an exception.
        // b_forceDebug moves the final status logging from info to debug level.
        ASC_Request obj_request = null;
        ASC_Response obj_response = null;
        boolean b_forceDebug = false;

        try {
            // Reads the whole body and decodes it as UTF-8 before Gson parses it.
            String str_requestBody = new String(ASC_Util.readStream(a_objHttpExchange.getRequestBody()),
                    StandardCharsets.UTF_8);
            obj_request = jsonToRequestObject(str_requestBody);
            // Only a parsed request with no application id uses the configured id. A null request,
            // like one that carries its own id, is passed to ASC_Util.setAppId.
            if(obj_request != null && obj_request.getApplicationId() == null) {
            	ThreadContext.put("appId", ASC_Bootstrap.getSettings().getApplicationId());
            } else {
            	ASC_Util.setAppId(obj_request);
            }
            String str_remoteAddress = a_objHttpExchange.getRemoteAddress().getAddress().toString();
            m_objLogManager.logInfo("Client Host Name/IP: " + str_remoteAddress);
            m_objLogManager
                    .logInfo("User:Agent :" + a_objHttpExchange.getRequestHeaders().getFirst("User-Agent"));
            m_objLogManager.logInfo("Port : " + a_objHttpExchange.getLocalAddress().getPort());
            m_objLogManager.logDebug("Origin " + a_objHttpExchange.getRequestHeaders().getFirst("Origin"));
            m_objLogManager.logDebug("Referer " + a_objHttpExchange.getRequestHeaders().getFirst("Referer"));

            // Joins multi-valued headers into one comma-separated string for the access check, so
            // values "a" and "b" become "a,b".
            Map<String, String> modifiedHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : a_objHttpExchange.getRequestHeaders().entrySet()) {
                modifiedHeaders.put(entry.getKey(), String.join(",", entry.getValue()));
            }

            // Requests to the main endpoint without an Origin header get the default client origin for the ACL check
            if (a_objHttpExchange.getRequestURI().toString().equalsIgnoreCase("/gosign-desktop")
                    && a_objHttpExchange.getRequestHeaders().getFirst("Origin") == null) {
                URL url = new URL("https://local.app-host.example:"
                        + a_objHttpExchange.getLocalAddress().getPort() + "/gosign-desktop");
                modifiedHeaders.put("Origin", url.toString());
            }

            // When this check fails, no processor runs and the reply is built from an error code
            // and message only.
            if (ASC_Bootstrap.isACLProperty(modifiedHeaders, obj_request)) {
                // No parsed request usually means an empty body. The type then comes from the URI:
                // the CRL path becomes DOWNLOAD_CRL and every other path becomes STATUS.
                if(obj_request == null) {
                    obj_request = new ASC_Request();
                    if(a_objHttpExchange.getRequestURI().toString().contains("/crls/gsd-self-signed.crl"))
                        obj_request.setRequestType("DOWNLOAD_CRL");
                    else
                        obj_request.setRequestType("STATUS");
                }
                if (obj_request.getPreferredLanguage() != null) {
                    // A preferred language longer than 15 characters is decoded to bytes and used
                    // to load error messages. A shorter value, or none, loads the default
                    // messages.xml from the configuration directory.
                    if (obj_request.getPreferredLanguage().length() > 15) {
                        byte[] arr_bytePreferredLang = ASC_Util.decode(obj_request.getPreferredLanguage());
                        ASC_Bootstrap.loadErrorMessages(arr_bytePreferredLang);
                    } else {
                        ASC_Message.init(m_objLogManager,
                                ASC_Bootstrap.APPLICATION_CONF_DIR + "messages.xml");
                    }
                } else {
                    ASC_Message.init(m_objLogManager, ASC_Bootstrap.APPLICATION_CONF_DIR + "messages.xml");
                }

                // Tested before the request type, so a preflight never reaches a processor or the
                // CRL check.
                if (a_objHttpExchange.getRequestMethod().equalsIgnoreCase(OPTIONS)) {
                    m_objLogManager.logInfo("Request type: Preflight");
                    obj_response = new ASC_Response();
                    obj_response.setResponseStatus("SUCCESS");

                } else if(obj_request.getRequestType().equals("DOWNLOAD_CRL")){
                    m_objLogManager.logInfo("Request type: " + obj_request.getRequestType());
                    obj_response= new ASC_Response();
                    // Must match the path built again in the finally block, which is where the
                    // file is actually streamed.
                    String crlFilePath = ASC_Bootstrap.APPLICATION_USER_CONF_DIR_PATH + "crls/gsd-self-signed.crl";
                    m_objLogManager.logDebug("CRL File path: " + crlFilePath);
                    // Only existence is checked here; the bytes are sent later by showCRL.
                    if(crlFileExists(crlFilePath))
                        obj_response.setResponseStatus("SUCCESS");
                    else {
                        obj_response.setResponseStatus("FAILED");
                        obj_response.setResponseMessage("CRL file doesnot exist.");
                    }
                } else {
                    m_objLogManager.logInfo("Request type: " + obj_request.getRequestType());
                    // A new factory is made for each request, and the local port must be set
                    // before getProcessor is called.
                    ASC_RequestProcessorFactory obj_requestProcessorFactory = new ASC_RequestProcessorFactory();
                    obj_requestProcessorFactory.setLocalPort(a_objHttpExchange.getLocalAddress().getPort());
                    ASC_DesktopProcessor obj_desktopProcessor = obj_requestProcessorFactory
                            .getProcessor(obj_request);
                    // process() must run before getResponse() so the response is filled in.
                    obj_desktopProcessor.process();
                    obj_response = obj_desktopProcessor.getResponse();
                }
            } else {
                obj_response = new ASC_Response();
                obj_response.setErrorCode("403");
                obj_response.setErrorMessage("access forbidden");
            }
        } catch (Exception ex) {
            // Runtime exceptions, including malformed JSON from Gson, are not logged with a stack
            // trace. They only switch the status logging to debug. Checked exceptions are logged
            // in full.
            if (ex instanceof RuntimeException)
                b_forceDebug = true;
            else
                m_objLogManager.logException(ex.getMessage(), ex);
            obj_response = new ASC_Response();
            obj_response.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
            // The exception's own message becomes the error text, and it may be null.
            obj_response.setErrorMessage(ex.getMessage());
        } finally {
            try {
                Headers obj_responseHeader = a_objHttpExchange.getResponseHeaders();

                // Covers any path that left no response, such as a processor that returned null.
                if (obj_response == null) {
                    obj_response = new ASC_Response();
                    obj_response
                            .setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
                    obj_response.setErrorMessage(
                            ASC_Message.getMessage(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
                }

                // An exception carried on the response is logged, except that ConnectException is
                // downgraded to debug. It is then cleared so the JSON body does not contain it.
                if (obj_response.getException() != null) {
                    if (obj_response.getException() instanceof ConnectException)
                        b_forceDebug = true;
                    else {
                        m_objLogManager.logException(obj_response.getException().getMessage(),
                                obj_response.getException());
                    }
                    obj_response.setException(null);
                }

                if (b_forceDebug)
                    m_objLogManager.logDebug("Response status: " + obj_response.getResponseStatus());
                else
                    m_objLogManager.logInfo("Response status: " + obj_response.getResponseStatus());

                if (!ASC_Util.isNullOrEmpty(obj_response.getErrorCode())) {
                    if (b_forceDebug)
                        m_objLogManager.logDebug("Response code: " + obj_response.getErrorCode());
                    else
                        m_objLogManager.logInfo("Response code: " + obj_response.getErrorCode());
                }

                // An error message takes priority, so at most one "Response message" line is
                // logged.
                if (!ASC_Util.isNullOrEmpty(obj_response.getErrorMessage())) {
                    if (b_forceDebug)
                        m_objLogManager.logDebug("Response message: " + obj_response.getErrorMessage());
                    else
                        m_objLogManager.logInfo("Response message: " + obj_response.getErrorMessage());
                } else if (!ASC_Util.isNullOrEmpty(obj_response.getResponseMessage())) {
                    if (b_forceDebug)
                        m_objLogManager.logDebug("Response message: " + obj_response.getResponseMessage());
                    else
                        m_objLogManager.logInfo("Response message: " + obj_response.getResponseMessage());
                }

                // Echoes the Origin header from the exchange itself, not the copied map, so a
                // request without Origin gets the fixed value below.
                String str_origin = a_objHttpExchange.getRequestHeaders().getFirst("Origin");
                if(str_origin != null)
                    obj_responseHeader.set("Access-Control-Allow-Origin", str_origin);
                else
                    obj_responseHeader.set("Access-Control-Allow-Origin", " https://local.app-host.example:8782/gosign-desktop");
                // 31536000 seconds equals 365 days.
                obj_responseHeader.add("Strict-Transport-Security",
                        "max-age=31536000 ; includeSubDomains ; preload");

                String str_userAgent = a_objHttpExchange.getRequestHeaders().getFirst("User-Agent");
                // User agents containing "Chrome" get Connection: close. All others, including
                // requests without a User-Agent, get keep-alive.
                if (str_userAgent != null && str_userAgent.contains("Chrome")) {
                    obj_responseHeader.add("Connection", "close");
                } else {
                    obj_responseHeader.add("Connection", "keep-alive");
                }
                // Added only to preflight replies, so a page's preflight to this local server is
                // allowed by the browser.
                if (a_objHttpExchange.getRequestMethod().equalsIgnoreCase(OPTIONS)) {
                     obj_responseHeader.add("Access-Control-Allow-Private-Network", "true");
                }

                // A successful CRL download streams the file. Otherwise the JSON body is sent
                // without a Content-Type, and only the status "403" maps to HTTP 403. A missing
                // file (status FAILED) therefore returns 200 here.
                if(obj_request != null && "DOWNLOAD_CRL".equals(obj_request.getRequestType())){
                    String crlFilePath = ASC_Bootstrap.APPLICATION_USER_CONF_DIR_PATH + "crls/gsd-self-signed.crl";
                    if(obj_response.getResponseStatus().equals("SUCCESS"))
                        showCRL(obj_responseHeader, crlFilePath, obj_response, a_objHttpExchange);
                    else{
                        byte[] byteArr_responseBody = responseObjectToJson(obj_response).getBytes(StandardCharsets.UTF_8);
                        if (obj_response.getResponseStatus().equalsIgnoreCase("403")) {
                            a_objHttpExchange.sendResponseHeaders(403, byteArr_responseBody.length);
                        } else {
                            a_objHttpExchange.sendResponseHeaders(200, byteArr_responseBody.length);
                        }
                        OutputStream os_responseBody = a_objHttpExchange.getResponseBody();
                        os_responseBody.write(byteArr_responseBody);
                        os_responseBody.flush();
                        os_responseBody.close();
                    }
                } else {
                    // The content length is the UTF-8 byte count, not the character count, so
                    // non-ASCII messages are sized correctly.
                    byte[] byteArr_responseBody = responseObjectToJson(obj_response).getBytes(StandardCharsets.UTF_8);

                    obj_responseHeader.add("Content-Type", "application/json");
                    // In this branch both "403" and "FAILED", ignoring case, give HTTP 403, and
                    // every other status gives 200.
                    if (obj_response.getResponseStatus().equalsIgnoreCase("403") || obj_response.getResponseStatus().equalsIgnoreCase("FAILED")) {
                        a_objHttpExchange.sendResponseHeaders(403, byteArr_responseBody.length);
                    } else {
                        a_objHttpExchange.sendResponseHeaders(200, byteArr_responseBody.length);
                    }
                    OutputStream os_responseBody = a_objHttpExchange.getResponseBody();
                    os_responseBody.write(byteArr_responseBody);
                    os_responseBody.flush();
                    os_responseBody.close();
                }
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Maps the body onto ASC_Request through a TypeToken. Malformed JSON makes Gson throw an
     * unchecked exception, which the caller treats as a runtime failure.
     */
    private ASC_Request jsonToRequestObject(String a_strJsonRequest) throws Exception {
        if (null == a_strJsonRequest) {
            throw new Exception("Request body not found");
        }
        Type obj_type = new TypeToken<ASC_Request>() {
        }.getType();
        return new Gson().fromJson(a_strJsonRequest, obj_type);
    }

    /**
     * Checks existence only, not whether the path is a readable regular file.
     */
    private static boolean crlFileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Sets a CRL content type and sends the file length as the content length. An empty file gives
     * length 0, which HttpServer treats as a chunked body of unknown length.
     */
    private static void showCRL(Headers obj_responseHeader, String a_strCrlFilePath, ASC_Response a_objResponse, HttpExchange a_objHttpExchange) throws Exception{
        obj_responseHeader.add("Content-Type", "application/pkix-crl");
        File dataFile = new File(a_strCrlFilePath);
        if (a_objResponse.getResponseStatus().equalsIgnoreCase("403")) {
            a_objHttpExchange.sendResponseHeaders(403, dataFile.length());
        } else {
            a_objHttpExchange.sendResponseHeaders(200,dataFile.length());
        }
        OutputStream os_responseBody = a_objHttpExchange.getResponseBody();
        FileInputStream fileInputStream = new FileInputStream(dataFile);
        try {
            // Copies the file in 4096-byte chunks, so a 10000-byte file takes three reads of 4096,
            // 4096 and 1808 bytes. The file stream is closed in the finally block even if a write
            // fails.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                os_responseBody.write(buffer, 0, bytesRead);
            }
            os_responseBody.flush();
            os_responseBody.close();
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * A new Gson is built on each call with the throwable adapter factory registered, so any
     * Throwable fields still on the response are serialized through it.
     */
    private String responseObjectToJson(ASC_Response a_objResponse) throws Exception {
        if (null == a_objResponse) {
            throw new Exception("Response body not found");
        }
        String str_response;
        Type obj_type = new TypeToken<ASC_Response>() {
        }.getType();
        str_response = new GsonBuilder().registerTypeAdapterFactory(ASC_ThrowableAdapterFactory.INSTANCE)
                .create().toJson(a_objResponse, obj_type);
        return str_response;
    }

}

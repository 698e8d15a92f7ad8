/*
 * Receives a multipart HTTP request with a GoSignRequest XML part and an optional Document part,
 * and hands the parsed request to GoSignHandler. It then writes the handler's GoSignResponse back
 * as a multipart reply, adding a returned document when there is one. init runs before requests
 * are served: it sets up logging and loads the workflow mapping table through
 * WorkFlowMappingProcessor. GET is routed through the same path as POST.
 */
package com.dalvovia.adss.client.api.gosign;

import com.dalvovia.adss.client.api.gosign.protocol.GoSignRequest;
import com.dalvovia.adss.client.api.gosign.protocol.GoSignResponse;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GoSignServlet extends HttpServlet {

    /**
     * Part names: GOSIGN_REQUEST and DOCUMENT are read from the incoming body, while
     * GOSIGN_RESPONSE and DOCUMENT are written to the reply, so DOCUMENT names the document part
     * in both directions.
     */
    private static String GOSIGN_REQUEST = "GoSignRequest";

    private static String DOCUMENT = "Document";

    private static String GOSIGN_RESPONSE = "GoSignResponse";

    /**
     * The log path is read from the servlet context's parameters, but the mapping and workflow
     * paths come from this servlet's own init parameters.
     */
    private static String GOSIGN_HANDLER_MAPPINGS = "GOSIGN_HANDLER_MAPPINGS";

    private static String GOSIGN_HANDLER_LOG_PATH = "GOSIGN_HANDLER_LOG_PATH";

    private static String GOSIGN_WORKFLOW = "GOSIGN_WORKFLOW";

    /**
     * Filesystem path of the workflow file resolved in init; it stays null when GOSIGN_WORKFLOW is
     * not configured, and as a public static field it is shared by every instance.
     */
    public static String m_strWorkFlowFilePath = null;

    public void init() {
        try {

            String str_logFilePath = getServletContext().getInitParameter(GOSIGN_HANDLER_LOG_PATH);
            // An absent or empty log path skips LogManager.init, and LogManager is then used
            // without it.
            if (str_logFilePath != null && !str_logFilePath.equalsIgnoreCase("")) {
                LogManager.init(str_logFilePath);
            }
            LogManager.logDebug(getClass(), "Initialising GoSign Servlet");

            // getRealPath turns the configured web-application path into a filesystem path; it can
            // return null, for example when the application is not unpacked, and the mapping load
            // then fails into the catch below.
            String str_workFlowMappingFile = getServletContext().getRealPath(getInitParameter(GOSIGN_HANDLER_MAPPINGS));

            if (getInitParameter(GOSIGN_WORKFLOW) != null) {
                m_strWorkFlowFilePath = getServletContext().getRealPath(getInitParameter(GOSIGN_WORKFLOW));
            }

            LogManager.logDebug(getClass(), "Mapping file path : " + str_workFlowMappingFile);

            WorkFlowMappingProcessor.init(str_workFlowMappingFile);
            LogManager.logDebug(getClass(), "GoSign Servlet initialised successfully");

        } catch (Exception ex) {
            LogManager.logException(getClass(), ex);
        }
    }

    public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException {
        doPost(a_objRequest, a_objResponse);
    }

    /**
     * The request parts are parsed from the connection before the handler runs, and the composer
     * writes to the same connection only after the response object is complete.
     */
    public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException {

        try {
            LogManager.logDebug(getClass(), "Request Received...");

            try {
                // getSession(false) returns null when the request carries no session, and the
                // resulting exception is caught here, logged with a hint, and processing goes on.
                LogManager.logDebug(getClass(), "Session available : " + (a_objRequest.getSession(false).getId() != null));
            } catch (Exception ex) {
                LogManager.logException(getClass(), ex);
                LogManager.logDebug(getClass(), "Go>Sign unable to get session information please make sure that you have disabled to use HTTP only cookies");
            }

            ServletHttpConnection obj_servletHttpConn = new ServletHttpConnection(a_objRequest, a_objResponse);
            HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser(obj_servletHttpConn);

            GoSignRequest obj_goSignRequest = new GoSignRequest();
            obj_goSignRequest.parse(obj_multiPartParser.getData(GOSIGN_REQUEST));

            byte[] byteArrDocument = obj_multiPartParser.getData(DOCUMENT);

            // The document part is optional and is attached to the request only when the client
            // sent one.
            if (byteArrDocument != null) {
                obj_goSignRequest.setDocument(byteArrDocument);
            }

            LogManager.logDebug(getClass(), "Initiating GoSignHandler...");
            GoSignHandler obj_goSignHandler = new GoSignHandler(a_objRequest, obj_goSignRequest);
            GoSignResponse obj_goSignResponse = obj_goSignHandler.process();

            LogManager.logDebug(getClass(), "Initiating HTTP MultipartComposer...");

            // The response XML is serialised from its root element before anything is written, so
            // a failure here still leaves the response uncommitted and the catch can send a 500.
            byte[] arr_bResponseXML = Util.documentToBytes(obj_goSignResponse.toXML().getDocumentElement());

            // No Content-Length is set: the multipart body's length is known only once written.
            HttpMultipartComposer obj_multiPartComposer = new HttpMultipartComposer(obj_servletHttpConn);

            obj_multiPartComposer.setParameter(GOSIGN_RESPONSE, "gosign_response.xml", arr_bResponseXML);

            if (obj_goSignResponse.getDocument() != null) {
                obj_multiPartComposer.setParameter(DOCUMENT, "Document", obj_goSignResponse.getDocument());
            }

            LogManager.logDebug(getClass(), "Sending multiPart response back to client...");

            obj_multiPartComposer.send();
            LogManager.logDebug(getClass(), "MultiPart response sent to client successfully");
        } catch (Exception ex) {
            // Failures here go to standard error, not to the log file, and the client gets an
            // error status when the response is not yet committed.
            ex.printStackTrace();
            // Once the multipart body has started streaming, the status can no longer change, so
            // sendError is attempted only before commit.
            if (!a_objResponse.isCommitted()) {
                try {
                    a_objResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } catch (java.io.IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }
    }
}

/*
 * Dispatches one parsed GoSign request to a handler chosen by configuration. For request type
 * "workflow", process returns the workflow file itself. Otherwise it looks up the workflow by id
 * in WorkFlowMappingProcessor, finds the operation registered for the request type, and invokes
 * that operation's method by reflection. The method runs on an instance of the workflow's target
 * class that is kept in the HTTP session. Configuration mismatches and exceptions raised inside
 * the dispatch block become a FAILED GoSignResponse carrying the request id and a message, instead
 * of propagating.
 */
package com.dalvovia.adss.client.api.gosign;

import com.dalvovia.adss.client.api.gosign.protocol.GoSignRequest;
import com.dalvovia.adss.client.api.gosign.protocol.GoSignResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class GoSignHandler {

    private static Hashtable<String, Object> m_htClassLoaded = new Hashtable<String, Object>();

    private HttpServletRequest m_objServletRequest = null;

    private GoSignRequest m_objGoSignRequest = null;

    /**
     * The servlet builds one handler per HTTP request with that request's pair of objects; nothing
     * is processed until process is called.
     */
    public GoSignHandler(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest) {
        m_objServletRequest = a_objServletRequest;
        m_objGoSignRequest = a_objGoSignRequest;
    }

    /**
     * The checks run in a fixed order: workflow found, id matches, request type configured. The
     * first check that fails returns a FAILED response before any class is loaded.
     */
    public GoSignResponse process() {
        GoSignResponse obj_goSignResponse = null;
        String str_requestType = m_objGoSignRequest.getRequestType();
        LogManager.logDebug(getClass(), "Request Type : " + str_requestType);

        // The literal type "workflow" bypasses the mapping entirely, so it is answered even when
        // no workflow id was sent.
        if (m_objGoSignRequest.getRequestType().equals("workflow")) {
            return generateWorkflowXmlResponse();
        }
        WorkFlow obj_workFlow = WorkFlowMappingProcessor.getWorkFlowMapping(m_objGoSignRequest.getWorkFlowId());

        LogManager.logDebug(getClass(), "Loading Workflow configuration...");

        if (obj_workFlow == null) {
            LogManager.logDebug(getClass(), "WorkFlow is not set in request");
            obj_goSignResponse = new GoSignResponse("FAILED");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setResultMessage("Workflow is not set in request, so required operation can't be performed");
            return obj_goSignResponse;
        }

        LogManager.logDebug(getClass(), "Matching workflow Id...");

        if (!(obj_workFlow.getID()).equalsIgnoreCase(m_objGoSignRequest.getWorkFlowId())) {
            LogManager.logDebug(getClass(), "Workflow mismatching");
            obj_goSignResponse = new GoSignResponse("FAILED");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setResultMessage("Workflow mismatching, so required operation can't be performed");
            return obj_goSignResponse;
        }

        // Operations are keyed by the type attribute of each configured request element, so the
        // request type must match that attribute exactly, since Hashtable keys are case-sensitive.
        if (!obj_workFlow.getOperations().containsKey(str_requestType)) {
            LogManager.logDebug(getClass(), "Request Type configuration mismatching");
            obj_goSignResponse = new GoSignResponse("FAILED");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setResultMessage("Request Type configuration mismatching, so required operation can't be performed");
            return obj_goSignResponse;
        }

        try {
            WorkFlowRequest obj_wfAction = (WorkFlowRequest) obj_workFlow.getOperations().get(str_requestType);
            String str_processingClass = obj_workFlow.getTargetClass();
            String str_processingMethod = obj_wfAction.getMethod();

            LogManager.logDebug(getClass(), "Target Class : " + str_processingClass);
            LogManager.logDebug(getClass(), "Target Method : " + str_processingMethod);

            // Parameters are only logged here. The same Properties object is passed to the target
            // method below, and it is null when the operation has no Parameters element.
            if (obj_wfAction.getParameters() != null && obj_wfAction.getParameters().size() > 0) {
                Enumeration enumer = obj_wfAction.getParameters().keys();
                while (enumer.hasMoreElements()) {
                    String str_parameterId = (String) enumer.nextElement();
                    LogManager.logDebug(getClass(), "Parameter Id : " + str_parameterId);
                    LogManager.logDebug(getClass(), "Parameter Value : " + obj_wfAction.getParameters().getProperty(str_parameterId));
                }
            }

            // An unknown class name throws ClassNotFoundException, which the catch block reports
            // as FAILED.
            Class obj_class = Class.forName(str_processingClass);

            Object obj = null;

            // Handler instances are cached per session under the target class name
            obj = m_objServletRequest.getSession(false).getAttribute(str_processingClass);

            // getSession(false) never creates a session, so the client must already hold one. The
            // first request for a class builds it with its public no-argument constructor. Later
            // requests in the same session reuse that object, so its fields carry state between
            // operations. Workflows naming the same class share one instance, because the session
            // key is the class name.
            if (obj == null) {
                obj = obj_class.newInstance();
                m_objServletRequest.getSession(false).setAttribute(str_processingClass, obj);
                LogManager.logDebug(getClass(), "Handler Object created and stored in session: " + str_processingClass);
            } else {
                LogManager.logDebug(getClass(), "Handler Object loaded from session: " + str_processingClass);
            }
            // The target method must be public and take exactly (HttpServletRequest,
            // GoSignRequest, Properties). getMethod also finds inherited public methods; a name
            // with any other signature throws NoSuchMethodException.
            Class[] obj_paramsTypes = new Class[3];
            obj_paramsTypes[0] = HttpServletRequest.class;
            obj_paramsTypes[1] = GoSignRequest.class;
            obj_paramsTypes[2] = Properties.class;

            Object[] obj_params = new Object[3];
            obj_params[0] = m_objServletRequest;
            obj_params[1] = m_objGoSignRequest;
            obj_params[2] = obj_wfAction.getParameters();

            LogManager.logDebug(getClass(), "Invoking method : " + str_processingMethod);

            Method obj_method = obj.getClass().getMethod(str_processingMethod, obj_paramsTypes);
            // The method must return a GoSignResponse or null; any other type fails the cast. An
            // exception thrown inside the method arrives wrapped in InvocationTargetException.
            obj_goSignResponse = (GoSignResponse) obj_method.invoke(obj, obj_params);

            LogManager.logDebug(getClass(), "Method invoked successfully");

            return obj_goSignResponse;
        } catch (Exception ex) {
            LogManager.logException(getClass(), ex);
            obj_goSignResponse = new GoSignResponse("FAILED");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setResultMessage("An internal error occurred while processing the request , " + ex.getMessage());
            return obj_goSignResponse;
        }
    }

    /**
     * Reads the file at the path the servlet resolved during init and returns its bytes as the
     * response document with status SUCCESS. A read failure yields FAILED instead.
     */
    private GoSignResponse generateWorkflowXmlResponse() {
        GoSignResponse obj_goSignResponse = null;
        try {
            String str_workFlowFilePath = GoSignServlet.m_strWorkFlowFilePath;
            LogManager.logDebug(getClass(), "Loading Work Flow file from : " + str_workFlowFilePath);

            obj_goSignResponse = new GoSignResponse("SUCCESS");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setDocument(Util.readFile(str_workFlowFilePath));
            return obj_goSignResponse;
        } catch (Exception ex) {
            LogManager.logException(getClass(), ex);
            obj_goSignResponse = new GoSignResponse("FAILED");
            obj_goSignResponse.setRequestId(m_objGoSignRequest.getRequestId());
            obj_goSignResponse.setResultMessage("An Internal error occurred while processing the request , " + ex.getMessage());
            return obj_goSignResponse;
        }
    }
}

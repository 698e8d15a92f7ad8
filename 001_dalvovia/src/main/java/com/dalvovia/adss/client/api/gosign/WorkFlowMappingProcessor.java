/*
 * Loads an XML mapping file into a static table of WorkFlow objects keyed by id and answers
 * lookups by id. Each element child of the root becomes a WorkFlow, and each element child of that
 * becomes a WorkFlowRequest keyed by its type attribute. The first Parameters element beneath a
 * request supplies that request's id-to-text parameters. The table is static and shared, so
 * lookups only find entries after init has run. A second init adds to or overwrites the table
 * rather than replacing it.
 */
package com.dalvovia.adss.client.api.gosign;

import com.dalvovia.adss.client.api.util.Util;

import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkFlowMappingProcessor {

    private static String WORKFLOW = "WorkFlow";

    private static String PARAMETERS = "Parameters";

    private static String PARAMETER = "Parameter";

    private static String ID_ATTR = "id";

    private static String NAME_ATTR = "name";

    private static String TYPE_ATTR = "type";

    private static String CLASS_ATTR = "class";

    private static String METHOD_ATTR = "method";

    private static String LIBRARY_ATTR = "library";

    /**
     * Shared workflow table, filled only by parse; a later workflow whose id is already present
     * replaces the earlier entry.
     */
    private static Hashtable<String, WorkFlow> m_htWorkFlows = new Hashtable<String, WorkFlow>();

    public static void init(String a_strMappingFilePath) throws Exception {
        parse(a_strMappingFilePath);
    }

    /**
     * Returns null for a null id (a request without a workflow attribute) or an unknown id.
     */
    public static WorkFlow getWorkFlowMapping(String a_strWorkFlowId) {
        if (a_strWorkFlowId != null && m_htWorkFlows.containsKey(a_strWorkFlowId)) {
            return m_htWorkFlows.get(a_strWorkFlowId);
        }
        return null;
    }

    /**
     * For <Root><W id="w1" name="N" class="C"><Op type="sign" method="m"><Parameters><P
     * id="k">v</P></Parameters></Op></W></Root>, the table gets key w1, whose operations map sign
     * to a request with method m and parameter k=v.
     */
    private static void parse(String a_strMappingFilePath) throws Exception {
        Document obj_workFlowMapDoc = Util.createDocument(Util.readFile(a_strMappingFilePath));
        Element obj_workMappsEle = obj_workFlowMapDoc.getDocumentElement();
        NodeList obj_workFlowLst = obj_workMappsEle.getChildNodes();
        for (int i = 0; i < obj_workFlowLst.getLength(); i++) {
            Node obj_workFlowNode = obj_workFlowLst.item(i);
            WorkFlow obj_workFlow = null;
            Node obj_attrNode = null;
            NamedNodeMap obj_wfAttrMap = null, obj_wfParamAttrMap = null;

            // Whitespace text and comments are skipped; every other child of the root is treated
            // as a workflow, whatever its element name.
            if (obj_workFlowNode.getNodeType() == Node.TEXT_NODE || obj_workFlowNode.getNodeType() == Node.COMMENT_NODE) {
                continue;
            }

            obj_workFlow = new WorkFlow();
            obj_wfAttrMap = obj_workFlowNode.getAttributes();

            // id, name and class are required: getNamedItem returns null for a missing attribute,
            // the following getTextContent throws, and the whole load stops there. library is the
            // only optional attribute.
            obj_attrNode = obj_wfAttrMap.getNamedItem(ID_ATTR);
            obj_workFlow.setID(obj_attrNode.getTextContent());

            obj_attrNode = obj_wfAttrMap.getNamedItem(NAME_ATTR);
            obj_workFlow.setName(obj_attrNode.getTextContent());

            obj_attrNode = obj_wfAttrMap.getNamedItem(CLASS_ATTR);
            obj_workFlow.setTargetClass(obj_attrNode.getTextContent());

            obj_attrNode = obj_wfAttrMap.getNamedItem(LIBRARY_ATTR);
            if (obj_attrNode != null) {
                obj_workFlow.setLibraryName(obj_attrNode.getTextContent());
            }

            NodeList obj_actionsLst = obj_workFlowNode.getChildNodes();
            // Operations are keyed by the type attribute, so two requests with the same type in
            // one workflow leave only the last.
            Hashtable<String, WorkFlowRequest> ht_requests = new Hashtable<String, WorkFlowRequest>();

            for (int j = 0; j < obj_actionsLst.getLength(); j++) {
                Node obj_actionNode = obj_actionsLst.item(j);
                WorkFlowRequest obj_workFlowRequest = null;
                if (obj_actionNode.getNodeType() == Node.TEXT_NODE || obj_actionNode.getNodeType() == Node.COMMENT_NODE) {
                    continue;
                }

                obj_workFlowRequest = new WorkFlowRequest();
                obj_wfAttrMap = obj_actionNode.getAttributes();

                // type and method are required in the same way as the workflow's id, name and
                // class.
                obj_attrNode = obj_wfAttrMap.getNamedItem(TYPE_ATTR);
                obj_workFlowRequest.setType(obj_attrNode.getTextContent());

                obj_attrNode = obj_wfAttrMap.getNamedItem(METHOD_ATTR);
                obj_workFlowRequest.setMethod(obj_attrNode.getTextContent());

                // getElementsByTagName searches all descendants, not just direct children, and
                // only the first Parameters match is used.
                NodeList list_parameters = ((Element) obj_actionNode).getElementsByTagName(PARAMETERS);

                if (list_parameters != null && list_parameters.getLength() > 0) {
                    Node obj_paramsNode = list_parameters.item(0);
                    NodeList obj_paramsLst = obj_paramsNode.getChildNodes();
                    Properties paramsProps = new Properties();
                    for (int k = 0; k < obj_paramsLst.getLength(); k++) {
                        Node obj_paramNode = obj_paramsLst.item(k);

                        // Each element child of Parameters contributes its id attribute as the key
                        // and its full text content as the value; a repeated id overwrites the
                        // earlier value.
                        if (obj_paramNode.getNodeType() != Node.TEXT_NODE && obj_paramNode.getNodeType() != Node.COMMENT_NODE) {
                            obj_wfParamAttrMap = obj_paramNode.getAttributes();
                            obj_attrNode = obj_wfParamAttrMap.getNamedItem(ID_ATTR);

                            String str_paramId = obj_attrNode.getTextContent();
                            String str_paramValue = obj_paramNode.getTextContent();

                            paramsProps.setProperty(str_paramId, str_paramValue);
                            // The same Properties object is set again after each parameter, so the
                            // request ends up holding all of them; when Parameters has no element
                            // children, setParameters is never called.
                            obj_workFlowRequest.setParameters(paramsProps);
                        }
                    }
                }
                ht_requests.put(obj_workFlowRequest.getType(), obj_workFlowRequest);
            }
            obj_workFlow.setOperations(ht_requests);
            // The workflow is stored only after all its requests are parsed, so an exception
            // partway leaves earlier workflows in the table and drops this one.
            m_htWorkFlows.put(obj_workFlow.getID(), obj_workFlow);
        }
    }
}

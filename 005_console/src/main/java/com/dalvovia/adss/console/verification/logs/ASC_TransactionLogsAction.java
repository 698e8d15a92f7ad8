/*
 * Serves the console pages for verification-service transaction logs: a filtered, paged list of
 * the live or archived log table, a detail view, and viewers and exporters for one row's request,
 * response, certificates, OCSP data and documents. Listing runs list and then
 * searchViewTransactionLogs, which builds a Hibernate Criteria, copies the rows, marks HMAC
 * results on the copies and puts them in the session. detail parses the row's stored XML into a
 * value-object tree under the session key verificationTransactionDetail, numbering certificates
 * and OCSP entries from one counter. The certificate and OCSP lookups walk that tree by those
 * numbers, so detail must run first.
 */
package com.dalvovia.adss.console.verification.logs;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_Labels;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ocsp.logs.ASC_OcspViewer;
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExpiryCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExtensionCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_InitialisationVO;
import com.dalvovia.adss.console.shared.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_PreparationForNextCertificateVO;
import com.dalvovia.adss.console.shared.vo.ASC_RevocationCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_SignatureCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_WrapUpVO;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.database.VerificationTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Instance fields carry state between calls: m_strTableName is set by most actions and read by
 * verifyHMAC, m_strDetailTableName is set only by searchViewTransactionLogs and read by oldDetail,
 * and m_iTempId and b_indeterminate are written during XML parsing and read once it returns.
 */
public class ASC_TransactionLogsAction extends ASC_CommonAction
{
    /**
     * Result strings the action methods return to pick the next view; a renamed value must be
     * renamed wherever results are mapped to pages.
     */
    public static final String ASC_TRANSACTIONLOGS_SEACRCH ="search";
    public static final String ASC_TRANSACTIONLOGS_VIEWDETAIL ="detail";
    public static final String ASC_TRANSACTIONLOGS_VIEWREQUEST="showRequest";
    public static final String ASC_TRANSACTIONLOGS_VIEWRESPONSE="showResponse";
    public static final String ASC_TRANSACTIONLOGS_VIEWLIST="list";    
    public static final String ASC_TRANSACTIONLOGS_VIEWTRDETAILRESPONSE="showTransactionDetailResponse";
    public static final String ASC_TRANSACTIONLOGS_VIEWTRDETAILREQUEST="showTransactionDetailRequest";
    public static final String ASC_TRDETAIL_VIEWCERTIFICATE="viewCertificate";
    public static final String ASC_MOVETOLIST = "moveToList";
    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
    /**
     * Actions that keep their DAO in this field create a new one at the start and clear and close
     * its session in a finally block, so no DAO outlives one action call.
     */
    ASC_ConsoleDAO m_objActionDAO = null;
    /**
     * Raw id parameter of the current action. Callers parse it with new Long or Long.valueOf, so a
     * missing or non-numeric value throws NumberFormatException; most callers do this inside a try
     * and fall back to their default view, while showRequestResponse parses it before its try and
     * lets the exception leave the method.
     */
    String requestID = null;
    int intFetchRecSize = 0;
    int intFetchRecSizeSearchTLogs = 0;
    int intPageNo = 0;
    String m_strVerifyRequest = null;
    String m_strVerifyResponse = null;
    String m_strOCSPResponse = null;
    String m_strOCSPRequest = null;
    /**
     * Holds the current page of copied log rows after HMAC marking; the document viewers and
     * exporters reuse it to hold the result of loadTransactionsLog and read its first element.
     */
    List list_TransactionLogs = null;
    /**
     * Counter behind the certificate and OCSP ids; parseXML resets it to 0, and
     * setCertificateValidity, setCertificateValidityWithOutBasic and setOcspValidity each
     * pre-increment it. For a signer certificate checked by OCSP whose responder certificate is
     * also checked by OCSP, the ids are signer 1, its OCSP entry 2, responder certificate 3 and
     * the responder's OCSP entry 4.
     */
    int m_iTempId = 0;
    /**
     * Set to true by setSignatureValidity when a certificate path folds to INDETERMINATE; detail
     * resets it before parsing and reads it afterwards to override the overall status.
     */
    boolean b_indeterminate = false;
    /**
     * Empty until searchViewTransactionLogs sets it; oldDetail passes it to the DAO as the detail
     * table name.
     */
    String m_strDetailTableName = "";
    /**
     * The one form instance shared with the base class through setCommonForm and returned by
     * getModel; filters, paging, sorting and archiving mode all live here.
     */
    private final ASC_TransactionLogsForm m_objTransactionLogsForm;
     /**
      * Entity class name of the master table in use, taken from the first element of getTableName;
      * getLogsCriteria loads the class by this name and verifyHMAC reloads rows from it.
      */
     String m_strTableName = "";
    
    
    /**
     * Creates the form once per action instance and registers it with the base class, so the
     * common helpers and this class read and write the same object.
     */
    public ASC_TransactionLogsAction()
    {
         m_objTransactionLogsForm= new ASC_TransactionLogsForm();
        setCommonForm(m_objTransactionLogsForm);
    }
    
    /**
     * Returns the form instance the constructor registered, so the model and the field the actions
     * use are one object.
     */
    @Override
    public ASC_TransactionLogsForm getModel()
    {
       return m_objTransactionLogsForm; 
    }

    /**
     * Only selects the search view; filtering happens in searchViewTransactionLogs.
     */
    public String search() throws Exception
	{
        return ASC_TRANSACTIONLOGS_SEACRCH;
	}
    
    /**
     * Loads one log row by the rdRequestID parameter from the table chosen by the form's archiving
     * mode and reads its fields by reflection, since the row may be either the live or the
     * archived entity. Rows whose detail is the marker OLD_DETAIL go to oldDetail and return
     * oldDetail; otherwise header fields and the parsed XML detail are placed in the session as
     * verificationTransactionDetail. Any exception is logged and the detail view is still
     * returned.
     */
    @SuppressWarnings("unchecked")
    public String detail() throws Exception
	{
        try
        {
            HttpSession obj_session = request.getSession(false);
            m_objActionDAO = new ASC_ConsoleDAO();
            // Reset before parsing because the flag is an instance field that setSignatureValidity
            // only ever sets to true, never back to false.
            b_indeterminate = false;
            request.setAttribute("enable_sub_menu", "Log Viewer");            
            requestID = request.getParameter("rdRequestID");
            // A missing or non-numeric rdRequestID throws here; the catch below logs it and the
            // method still returns the detail view.
            Long id = new Long(requestID);
        
            // getTableName returns an array whose first element is the master entity name for the
            // module, log type and archiving mode.
            m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode())[0];
        
            Object obj_persis = m_objActionDAO.getTransactionLog(id, m_strTableName);
        
            // The loaded row's type depends on the table, so every field is read through
            // ASC_Util.invokeMethod by getter name rather than through a typed cast.
            id = (Long) ASC_Util.invokeMethod(obj_persis, "getId", null, null);
            String str_xmlData = (String) ASC_Util.invokeMethod(obj_persis, "getTransactionDetail", null, null);
        
            // oldDetail replaces m_objActionDAO with a DAO of its own and closes it in its own
            // finally block; saving and restoring the reference makes the finally block below
            // close the DAO this method opened.
            if(str_xmlData != null && str_xmlData.equalsIgnoreCase("OLD_DETAIL"))
            {
                ASC_ConsoleDAO obj_detailDAO = m_objActionDAO;
                oldDetail();
                m_objActionDAO = obj_detailDAO;
                return "oldDetail";
            }
            
            // Header fields are filled before the XML is parsed; parseXML only adds to this object
            // and returns the same instance.
            ASC_VerificationTransactionDetailVO obj_verificationTransactionDetailVO = new ASC_VerificationTransactionDetailVO();
           
            obj_verificationTransactionDetailVO.setLogId(String.valueOf(id));
            obj_verificationTransactionDetailVO.setTransactionLogId(((String)ASC_Util.invokeMethod(obj_persis, "getTransactionId", null, null)));
            obj_verificationTransactionDetailVO.setRequestType(((String)ASC_Util.invokeMethod(obj_persis, "getRequestType", null, null)));
            // The stored status code is shown through its display label, not as the raw value.
            obj_verificationTransactionDetailVO.setResponseStatus(ASC_Labels.getLabel((String)ASC_Util.invokeMethod(obj_persis, "getResponseStatus", null, null)));
            obj_verificationTransactionDetailVO.setOrignatorId(((String)ASC_Util.invokeMethod(obj_persis, "getOriginaterId", null, null)));
            
            // A null or empty detail leaves the object with only the header fields, and totals
            // such as the signature count stay unset.
            if(str_xmlData != null && !str_xmlData.equals(""))
            {
               obj_verificationTransactionDetailVO  = parseXML(obj_verificationTransactionDetailVO, str_xmlData);
               // One indeterminate certificate path in any signature overrides whatever
               // OverallAssertionStatus the XML summary gave.
               if(b_indeterminate)
               {
                   obj_verificationTransactionDetailVO.setOverallAssertionStatus(ASC_Labels.getLabel("INDETERMINATE"));
               }
            } 
            // viewCertificateFromDetail, viewOcspRequestResponse, exportRequest and exportResponse
            // later read this object and look certificates and OCSP entries up by the ids assigned
            // while parsing.
            obj_session.setAttribute("verificationTransactionDetail", obj_verificationTransactionDetailVO);
            
        }
        catch(Exception e)
        {
            m_logger.logException(e.getMessage() ,e);
            return ASC_TRANSACTIONLOGS_VIEWDETAIL;
        }
        finally
        {
            // Runs on every path, including the OLD_DETAIL branch, where it closes the DAO
            // restored after oldDetail returned.
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
        }
        return ASC_TRANSACTIONLOGS_VIEWDETAIL;
	}
    


    
    /**
     * Older detail format kept in a separate detail table: for each distinct signature it loads
     * that signature's detail rows and derives a status from their message text. Per-signature
     * results go into the session under keys suffixed with the loop index j, as sig_statusN, sigN
     * and lstN, plus a set of m_session* header attributes. Both the normal and the exception path
     * return null, and detail returns oldDetail in either case.
     */
    public String oldDetail() throws Exception
    {
      try
        {
            boolean b_valid = false;
            boolean b_invalid = false;
            // Local variable, so it hides the instance field of the same name and leaves the field
            // untouched.
            boolean b_indeterminate = false;
            HttpSession m_session = request.getSession(false);
            request.setAttribute("enable_sub_menu", "Log Viewer");
            
            requestID = request.getParameter("rdRequestID");
            Long id = new Long(requestID);
            m_objActionDAO = new ASC_ConsoleDAO();
            
            m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode())[0];
            
            Object obj_persis = m_objActionDAO.getTransactionLog(id, m_strTableName);
            // Previous values are removed first so a page never shows header data from an earlier
            // transaction when a later setAttribute is skipped by an exception.
            m_session.removeAttribute("m_sessionTrLogDetail");
            m_session.removeAttribute("m_sessionTrLogId");
            m_session.removeAttribute("m_sessionTrId");
            m_session.removeAttribute("m_sessionTrRequestType");
            m_session.removeAttribute("m_sessionTrMessage");
            m_session.removeAttribute("m_sessionTrOriId");
            m_session.removeAttribute("m_sessionResponseStatus");
            m_session.removeAttribute("m_sessionAssertionStatus");
            m_session.removeAttribute("m_sessionTotalSigFound");

            id = (Long) ASC_Util.invokeMethod(obj_persis, "getId", null, null);
            // Uses m_strDetailTableName as the detail table, which holds a value only after
            // searchViewTransactionLogs has run on this instance.
            List lst_TransactionDetail = m_objActionDAO.getTransactionDetail(id, m_strDetailTableName);
            m_objTransactionLogsForm.setSignatureFound(m_objActionDAO.getTotalSignatureFound(id, m_strDetailTableName));
            
            
            // Each element is a detail value object whose transaction detail id selects the rows
            // of one signature in the next query.
            List lstSignatureIds = m_objActionDAO.getDistinctSignaturesId(id, m_strDetailTableName);
            
            if(lstSignatureIds != null && lstSignatureIds.size() > 0)
            {
                for(int j = 0; j < lstSignatureIds.size(); j++ )
                {
                    ASC_VerificationTransactionDetailOldVO obj = (ASC_VerificationTransactionDetailOldVO)lstSignatureIds.get(j);
                    List lst = m_objActionDAO.getTransactionDetails(id,obj.getTransactionDetailId(),m_strDetailTableName);
                    for (Iterator it_TransactionDetail =lst.iterator(); it_TransactionDetail.hasNext();)
                    {
                        Object obj_transactionDDetail = it_TransactionDetail.next();
                        if(obj_transactionDDetail instanceof ASC_VerificationTransactionDetailOldVO)
                        {
                            ASC_VerificationTransactionDetailOldVO obj_verificationTransDetail = (ASC_VerificationTransactionDetailOldVO)obj_transactionDDetail;

                            // The 1061 and 1050 prefixes are tested first because they also begin
                            // with 10 and would otherwise count as invalid. Each branch sets one
                            // flag and clears the other two, so the last matching row wins: rows
                            // 1002 then 1061 give INDETERMINATE, and a row containing Signature is
                            // trusted (either capitalisation) after them gives VALID. Rows
                            // matching none of the tests change nothing.
                            if((obj_verificationTransDetail.getMessage().startsWith("1061"))||(obj_verificationTransDetail.getMessage().startsWith("1050")))
                            {
                                b_indeterminate = true;
                                b_invalid = false;
                                b_valid = false;
                                continue;
                            }
                            else if((obj_verificationTransDetail.getMessage().startsWith("10")) || obj_verificationTransDetail.getMessage().startsWith("20"))
                            {
                                b_invalid = true;
                                b_valid = false;
                                b_indeterminate = false;
                                continue;
                            }
                            else if(obj_verificationTransDetail.getMessage().contains("Signature is trusted") || obj_verificationTransDetail.getMessage().contains("Signature is Trusted"))
                            {
                                b_valid = true;
                                b_indeterminate = false;
                                b_invalid = false;
                                continue;
                            }
                        }
                    }
                        // Logged once per signature after all of its rows have been classified.
                        m_logger.logDebug("signature is valid "+b_valid);
                        m_logger.logDebug("signature is invalid  "+b_invalid);
                        m_logger.logDebug("signature is indeterminate "+b_indeterminate);
                        
                        // Old keys for this index are removed first, since a signature with no
                        // detail rows would otherwise keep an lstN list from an earlier view.
                        m_session.removeAttribute("sig_status"+j);
                        m_session.removeAttribute("sig"+j);
                        m_session.removeAttribute("lst"+j);
                        // VALID wins over INVALID, and INDETERMINATE is written when neither flag
                        // is set, which includes a signature none of whose rows matched a test.
                        if(b_valid)
                        {        
                            m_session.setAttribute("sig_status"+j,"VALID"); 
                        }
                        else if(b_invalid)
                        {
                            m_session.setAttribute("sig_status"+j,"INVALID");
                        }
                        else 
                        {
                            m_session.setAttribute("sig_status"+j,"INDETERMINATE"); 
                        }
                        m_session.setAttribute("sig"+j,obj);
                        // The row list is stored only when non-empty, so the page can treat a
                        // missing lstN as no detail rows for that signature.
                        if(lst.size() > 0)
                        {
                            m_session.setAttribute("lst"+j,lst);
                        }
                    }
                }
           
            // Header attributes are written only after every per-signature key, and only if no
            // exception occurred earlier.
            m_session.setAttribute("m_sessionTrLogDetail", lst_TransactionDetail);
            m_session.setAttribute("m_sessionTrLogId", id);
            m_session.setAttribute("m_sessionTrId", ((String)ASC_Util.invokeMethod(obj_persis, "getTransactionId", null, null)));
            m_session.setAttribute("m_sessionTrRequestType", ((String)ASC_Util.invokeMethod(obj_persis, "getRequestType", null, null)));
            m_session.setAttribute("m_sessionTrMessage", ((String)ASC_Util.invokeMethod(obj_persis, "getMessage", null, null)));
            m_session.setAttribute("m_sessionTrOriId", ((String)ASC_Util.invokeMethod(obj_persis, "getOriginaterId", null, null)));
            m_session.setAttribute("m_sessionResponseStatus", ((String)ASC_Util.invokeMethod(obj_persis, "getResponseStatus", null, null)));
            m_session.setAttribute("m_sessionAssertionStatus", ((String)ASC_Util.invokeMethod(obj_persis, "getAssertionStatus", null, null)));
            m_session.setAttribute("m_sessionTotalSigFound", m_objTransactionLogsForm.getSignatureFound());
                
        }
        catch(Exception e)
        {
            m_logger.logException(e.getMessage() ,e);
            // The exception path returns the same null result as success, so detail cannot tell
            // them apart.
            return null;
        }
        finally
        {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
        }
        return null;
    }

	/**
	 * Shows the logged request and response of one row. The parameter backendRequestFlag equal to
	 * vber, any case, selects the backend pair and records true under the backendRequestFlag
	 * session key; otherwise the client pair is used and false is recorded. If both texts decode
	 * and deserialize into Hashtables, the maps go to the session and http_request_response is
	 * returned; any failure in that step falls back to the plain text view view_request_response.
	 */
	public String showRequestResponse() throws Exception
	{
        request.setAttribute("enable_sub_menu", "Log Viewer");
        requestID  = request.getParameter("rdRequestID");
        // Parsed before the try block, so a missing or non-numeric rdRequestID leaves this method
        // as an exception instead of returning a view.
        Long id = new Long(requestID);
        String backendRequestFlag  = request.getParameter("backendRequestFlag");    
        m_objActionDAO =  new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);
        m_strVerifyResponse = null;   
        String requestXML = null;
        String responseXML = null;
        
        try
		{   
            // The table comes from the logMode request parameter, not from the form, so the link
            // that opens this view must carry the mode.
            m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", request.getParameter("logMode"))[0];
        
            Object obj_persis = m_objActionDAO.getTransactionLog(id, m_strTableName);
            ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
            // Only the exact text vber, ignoring case, chooses the backend columns; a missing flag
            // or any other value chooses the client request and response.
            if(backendRequestFlag != null && backendRequestFlag.equalsIgnoreCase("vber"))
            {
                obj_session.setAttribute("backendRequestFlag", true);
                requestXML = (String)ASC_Util.invokeMethod(obj_persis, "getBackendRequest", null, null);
                responseXML = (String)ASC_Util.invokeMethod(obj_persis, "getBackendResponse", null, null);
            }
            else
            {
               obj_session.setAttribute("backendRequestFlag", false);
               requestXML = (String)ASC_Util.invokeMethod(obj_persis, "getRequest", null, null);
               responseXML = (String)ASC_Util.invokeMethod(obj_persis, "getResponse", null, null);           
            }
            
            obj_requestResponseViewerActionForm.setRequest(requestXML);
            obj_requestResponseViewerActionForm.setResponse(responseXML);
            
            // Both values must decode and both must deserialize to a Hashtable; a stored HashMap
            // or plain XML text makes the decode, readLoggedMap or the cast throw, and the catch
            // below shows the raw text instead.
            byte[] b_arrResDecoded = null;
            byte[] b_arrReqDecoded = null; 
            try
            {
                b_arrReqDecoded = ASC_Util.decode(requestXML);
                b_arrResDecoded = ASC_Util.decode(responseXML);
                Hashtable obj_reqMap = (Hashtable)readLoggedMap(b_arrReqDecoded);
                Hashtable  obj_resMap = (Hashtable)readLoggedMap(b_arrResDecoded);
                HashMap obj_httpReqResMap = new HashMap(); 
                obj_httpReqResMap.put("httprequest",obj_reqMap);
                obj_httpReqResMap.put("httpresponse",obj_resMap);
                // Both keys are removed together, but only when request_response_info is already
                // present; the two are set again right after.
                if(obj_session.getAttribute("request_response_info") != null)
                {
                    obj_session.removeAttribute("request_response_info");
                    obj_session.removeAttribute("http_request_response");
                }
                obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
                obj_session.setAttribute("http_request_response", obj_httpReqResMap);
                return "http_request_response";
            }
            catch(Exception e)
            {
                // The fallback replaces only request_response_info and does not touch
                // http_request_response.
                if(obj_session.getAttribute("request_response_info") != null)
                {
                    obj_session.removeAttribute("request_response_info");
                }
                obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
            }
		}
        catch(Exception ex)
        {
            m_logger.logException("Exception occurred : ", ex);
            return "view_request_response";
        }
        finally
        {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession(); 
        }
        return "view_request_response";
    }

    /**
     * Deserializes one logged object while resolving only a narrow set of classes: arrays of
     * primitives, and classes or arrays of classes that sit directly in java.lang or java.util.
     * Any other class name makes resolveClass throw InvalidClassException, which
     * showRequestResponse catches and turns into the plain text view. The stream is closed in
     * finally whether readObject returns or throws.
     */
    private static Object readLoggedMap(byte[] a_arrData) throws IOException, ClassNotFoundException
    {
        ObjectInputStream obj_in = new ObjectInputStream(new ByteArrayInputStream(a_arrData))
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass a_objDesc) throws IOException, ClassNotFoundException
            {
                String str_name = a_objDesc.getName();
                int i_dims = 0;
                while(i_dims < str_name.length() && str_name.charAt(i_dims) == '[')
                {
                    i_dims++;
                }
                String str_type = str_name.substring(i_dims);
                if(i_dims > 0 && str_type.length() == 1)
                {
                    return super.resolveClass(a_objDesc);
                }
                // Object arrays are written as [Lname; so the L and ; are stripped:
                // [Ljava.lang.String; becomes java.lang.String before the package test.
                if(i_dims > 0 && str_type.startsWith("L") && str_type.endsWith(";"))
                {
                    str_type = str_type.substring(1, str_type.length() - 1);
                }
                // Both prefixes are ten characters long, so indexOf('.', 10) finds a dot only in a
                // deeper package: java.util.Hashtable passes, while
                // java.util.concurrent.ConcurrentHashMap and java.lang.reflect.Proxy are rejected.
                if((str_type.startsWith("java.lang.") && str_type.indexOf('.', 10) < 0)
                        || (str_type.startsWith("java.util.") && str_type.indexOf('.', 10) < 0))
                {
                    return super.resolveClass(a_objDesc);
                }
                // Every name not accepted above ends here, including all classes outside java.lang
                // and java.util, so logged maps may hold only those types.
                throw new InvalidClassException(str_name, "Unsupported class in logged data");
            }
        };
        // Closing in finally releases the stream even when resolveClass throws in the middle of
        // readObject.
        try
        {
            return obj_in.readObject();
        }
        finally
        {
            obj_in.close();
        }
    }

    /**
     * Only selects the transaction detail response view; the page reads data already held in the
     * session.
     */
    public String showTransactionDetailRequestResponse() throws Exception
	{
        return ASC_TRANSACTIONLOGS_VIEWTRDETAILRESPONSE;
	}
    
    /**
     * Only selects the certificate view; viewSSLSigningCertificate and the other certificate
     * actions fill certInfo.
     */
    public String viewCertificate() throws Exception
    {   
        return ASC_TRDETAIL_VIEWCERTIFICATE; 
    }
     
    /**
     * Entry point of the list page. It clears the previous result, records Module and LogType for
     * generateSQLQuery, copies optional sortColumn, sortOrder and logMode parameters into the
     * form, records the form's mode as LogMode, and runs the search. Any exception, Hibernate or
     * other, puts message code 02025 into the session and still returns the list view.
     */
    public String list() throws Exception
	{
          HttpSession obj_session = request.getSession(false);
          list_TransactionLogs = null;
          // Removed up front so a failed search shows no rows instead of the rows of the previous
          // search.
          obj_session.removeAttribute("m_sessionTransactionLogs");
          obj_session.setAttribute("Module", "ADSS.Module.VERIFICATION_SERVICE");
          obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
            
          try
          {
              // searchViewTransactionLogs opens the DAO and closes it on every path.
              if(request.getParameter("sortColumn") != null)
              {
                  m_objTransactionLogsForm.setSortedColumn(request.getParameter("sortColumn"));
              }
              if(request.getParameter("sortOrder") != null)
              {
                  m_objTransactionLogsForm.setSortedOrder(request.getParameter("sortOrder"));
              }
              
              if(request.getParameter("logMode") != null)
              {
                  m_objTransactionLogsForm.setArchivingLogMode(request.getParameter("logMode"));
              }
              // Stored from the form rather than the parameter, so when logMode is absent the mode
              // kept from the previous request is reused; verifyHMAC and generateSQLQuery read
              // this key.
              obj_session.setAttribute("LogMode", m_objTransactionLogsForm.getArchivingLogMode());
              return searchViewTransactionLogs();
          }
          catch(HibernateException ex)
          {
              // Both catch blocks behave the same; the separate Hibernate clause only makes that
              // case explicit.
              ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "02025");
              m_logger.logException(ex.getMessage(), ex);
              return ASC_TRANSACTIONLOGS_VIEWLIST;
              
          }
          catch(Exception ex)
          {
              ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "02025");
              m_logger.logException(ex.getMessage(), ex);
              return ASC_TRANSACTIONLOGS_VIEWLIST;

          }
    }
    
    /**
     * Clears every filter field and paging counter so the search page opens empty, while the
     * archiving mode is written back unchanged so the user stays in live or archived logs.
     */
    public String moveToSearchTransactionLogsPage() throws Exception
    {
            m_objTransactionLogsForm.setCurrentPageNo(0L);
            m_objTransactionLogsForm.setTotalPages(0L);
            m_objTransactionLogsForm.setTransactionId("");
            m_objTransactionLogsForm.setMessageType("");
            m_objTransactionLogsForm.setRequestTimeFrom("");
            m_objTransactionLogsForm.setRequestTimeTo("");
            m_objTransactionLogsForm.setRequestType("");
            m_objTransactionLogsForm.setResponseStatus("");
            m_objTransactionLogsForm.setResponseTimeFrom("");
            m_objTransactionLogsForm.setResponseTimeTo("");
            m_objTransactionLogsForm.setOriginatorId("");
            m_objTransactionLogsForm.setLogId("");
            m_objTransactionLogsForm.setArchivingLogMode(m_objTransactionLogsForm.getArchivingLogMode());
        
        return "moveToSearchTransactionLogsPage";
    }
	
	/**
	 * Builds the filtered Criteria, applies paging, fetches one page, copies the rows into fresh
	 * entity objects, marks HMAC results on the copies and stores them in the session; it then
	 * sets the HMAC display flag and the SQL text for the page. Exceptions are rethrown to list,
	 * and the DAO is closed in finally either way.
	 */
	@SuppressWarnings("unchecked")
    public String searchViewTransactionLogs() throws Exception 
	{
        m_objActionDAO =  new ASC_ConsoleDAO();
        
        try 
        {
			HttpSession obj_session = request.getSession(false);

            String[] str_tables = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode());
            m_strTableName = str_tables[0];
			// Fixed detail entity name that oldDetail later reads from the instance field; it is
			// set here on every search.
			m_strDetailTableName = "VerificationTransactionDetail";
			GlobalSetting obj_globalSettingHMAC=null;
			m_objTransactionLogsForm.setBackButton(false);
			// Removed before the query so an empty page leaves the key absent instead of holding
			// old rows.
			obj_session.removeAttribute("m_sessionTransactionLogs");
		
			// getLogsCriteria resolves the table again and stores it in m_strTableName, which
			// verifyHMAC needs further down.
			Criteria obj_criteria = getLogsCriteria(m_objActionDAO);
			processPagingTraverse(m_objTransactionLogsForm, obj_criteria);
			
			if(!ASC_Util.isNullOrEmpty(m_objTransactionLogsForm.getSortedColumn()))
			{
				if (m_objTransactionLogsForm.getSortedColumn().matches("tlog.originaterId|tlog.requestType")) {
					obj_criteria.addOrder(
							"asc".equalsIgnoreCase(m_objTransactionLogsForm.getSortedOrder()) ? Order.asc("tlog.id") :
									Order.desc("tlog.id"));
				}
			}
			
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.VERIFICATION_SERVICE");

			// getRecordsList and processPagingTraverse come from the base class and use the paging
			// values in the form; the returned rows hold only the projected columns.
			this.list_TransactionLogs = getRecordsList(m_objTransactionLogsForm, obj_criteria);
			// Loaded here and used at the end only for the page's message flag; verifyHMAC loads
			// the same setting again with its own DAO.
			obj_globalSettingHMAC=m_objActionDAO.loadGlobalSetting("HMAC_ENABLE");
			m_objTransactionLogsForm.setBackButton(true);
			
			if (this.list_TransactionLogs != null && this.list_TransactionLogs.size() > 0) 
			{
				// The copy method is chosen by the exact entity name, ignoring case; any other
				// table name is treated as the archived entity and each row is cast to that type.
				if(m_strTableName.equalsIgnoreCase("VerificationTransactionLog")){
					this.list_TransactionLogs = fillTransactionLogsList(this.list_TransactionLogs);
				}else{
					this.list_TransactionLogs = fillTransactionLogsTList(this.list_TransactionLogs);
				}
					
				// Called on the copies, so the TAMPERED or device error markers written by setHmac
				// land on these new objects and not on the rows returned by the query.
				verifyHMAC(this.list_TransactionLogs, obj_session);
					
				if (this.list_TransactionLogs != null && this.list_TransactionLogs.size() > 0) {
					obj_session.setAttribute("m_sessionTransactionLogs", this.list_TransactionLogs);
				}
			}
			// The setting's value is lowercased, so TRUE and true reach the page alike.
			m_objTransactionLogsForm.setShowMessage(obj_globalSettingHMAC.getParameterValue().toLowerCase());

            // Reads Module, LogType and LogMode from the session, which list writes before calling
            // this method.
            generateSQLQuery(obj_session);
		}
        catch(Exception e)
        {
            // Rethrown unchanged so list can show its error message; the finally block still
            // closes the DAO.
            throw e;
        }
        finally
		{
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
        }
        
		return ASC_TRANSACTIONLOGS_VIEWLIST;
	}
	
	/**
	 * Only re-enables the Log Viewer submenu and returns to the list page; the session list from
	 * the last search is shown again.
	 */
	public String back() throws Exception
	{
		request.setAttribute("enable_sub_menu", "Log Viewer");
		return "transactionLogsList";
	}
    
    /**
     * The table name from getTableName must equal a class name in com.dalvovia.adss.database,
     * because the entity is loaded with Class.forName. This also sets m_strTableName, which
     * verifyHMAC later uses to reload rows.
     */
    private Criteria getLogsCriteria(ASC_ConsoleDAO a_objConsoleDAO) throws Exception
    {
         String[] str_tables = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode());
        String str_tableName = str_tables[0];
        m_strTableName = str_tableName;
        m_logger.logDebug("Master Table : "+m_strTableName);
        // Alias tlog is what every restriction and order below refers to; Class.forName throws
        // ClassNotFoundException for a table name with no matching entity class.
        Criteria obj_criteria = a_objConsoleDAO.getSession().createCriteria( Class.forName( "com.dalvovia.adss.database."+str_tableName ), "tlog" );
        
        // Only these columns are selected, so rows built from this projection carry no response
        // status, input document or output document; viewers that need those reload the full row
        // by id.
        obj_criteria.setProjection( Projections.projectionList()
             .add( Projections.property( "id" ), "id" ) 
             .add( Projections.property( "configurationId" ), "configurationId" )            
             .add( Projections.property( "transactionId" ), "transactionId" )
             .add( Projections.property( "originaterId" ), "originaterId" )
             .add( Projections.property( "requestType" ), "requestType" )
             .add( Projections.property( "requestTime" ), "requestTime" )
             .add( Projections.property( "responseTime" ), "responseTime" )
             .add( Projections.property( "request" ), "request" )
             .add( Projections.property( "message" ), "message" )
             .add( Projections.property( "hmac" ), "hmac" )
             .add( Projections.property( "relyingPartySslCert" ), "relyingPartySslCert" )
             .add( Projections.property( "relyingPartySigningCert" ), "relyingPartySigningCert" )
             .add( Projections.property( "errorCode" ), "errorCode" )
             .add( Projections.property( "isRequestDocumentExist" ), "isRequestDocumentExist" )
             .add( Projections.property( "isResponseDocumentExist" ), "isResponseDocumentExist" )
             .add( Projections.property( "signatureType" ), "signatureType" )
             .add( Projections.property( "backendRequest" ), "backendRequest" )
        );
        // A numeric id is an exact match after trimming, so 42 with surrounding spaces still
        // matches id 42.
        if(StringUtils.isNotEmpty(m_objTransactionLogsForm.getLogId()))
        {
            try
            {
                obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf(m_objTransactionLogsForm.getLogId().trim())));   
            }
            catch(NumberFormatException e)
            {
                // A non-numeric id still adds a filter, on id -1, rather than being dropped, so
                // typed text narrows the search instead of widening it.
                obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf("-1")));
            }
        }
        
        // Case-insensitive match anywhere in the value: abc matches xABCy.
        if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getTransactionId())) {
            obj_criteria.add(Restrictions.ilike("tlog.transactionId", 
                    m_objTransactionLogsForm.getTransactionId().trim(), MatchMode.ANYWHERE
            ));
       }
       
       if(StringUtils.isNotEmpty(m_objTransactionLogsForm.getRequestType()))
       {
            obj_criteria.add(Restrictions.eq("tlog.requestType", m_objTransactionLogsForm.getRequestType().trim()));
       }

       // All four time bounds are inclusive (ge and le), and composeDateToIsoFormat converts the
       // form text before comparison.
       if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getRequestTimeFrom())) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(m_objTransactionLogsForm.getRequestTimeFrom())));
       }
       if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getRequestTimeTo())) {
           obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(m_objTransactionLogsForm.getRequestTimeTo())));
       }       
       if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getResponseTimeFrom())) {
           obj_criteria.add(Restrictions.ge("tlog.responseTime", ASC_Util.composeDateToIsoFormat(m_objTransactionLogsForm.getResponseTimeFrom())));
       }
       if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getResponseTimeTo())) {
           obj_criteria.add(Restrictions.le("tlog.responseTime", ASC_Util.composeDateToIsoFormat(m_objTransactionLogsForm.getResponseTimeTo())));
       }  
       if (StringUtils.isNotEmpty(m_objTransactionLogsForm.getOriginatorId())) {
           // like is used without a match mode, so the text is used as the pattern itself and
           // matches exactly unless the user types SQL wildcards such as %.
           obj_criteria.add(Restrictions.like("tlog.originaterId", m_objTransactionLogsForm.getOriginatorId().trim()));
       }        
      if(StringUtils.isNotEmpty(m_objTransactionLogsForm.getResponseStatus()))
      {
           // Matched exactly after trimming, unlike the substring match on transaction id.
           obj_criteria.add(Restrictions.eq("tlog.responseStatus", m_objTransactionLogsForm.getResponseStatus().trim()));
      }
        return obj_criteria;      
    }

  /**
   * Builds a display-only query string from the auto-archive settings of the module and log type
   * recorded in the session, and stores it with the column list under SQLQuery and ColumnNames.
   * Both keys are removed first, so when no settings exist the page receives neither. It uses and
   * closes its own DAO.
   */
  private static void generateSQLQuery(HttpSession a_objSession) throws Exception{
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try
        {
            String str_query = "";
            String str_tableName = "";
            String str_columnNames = "";
            String str_module = (String)a_objSession.getAttribute("Module");
            String str_logType = (String)a_objSession.getAttribute("LogType");
            String str_logMode = (String)a_objSession.getAttribute("LogMode");
            a_objSession.removeAttribute("SQLQuery");
            a_objSession.removeAttribute("ColumnNames");
            AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);
            if(obj_autoArchivelogSetting != null)
            {
               // The table and column settings may hold several entries separated by ~; only the
               // first entry is used, so A~B gives A and a value without ~ is used whole.
               String str_tables = obj_autoArchivelogSetting.getTableName(); 
               if(str_tables.contains("~"))
               {
                   str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
               }
               else
               {
                   str_tableName = str_tables;
               }
               // Archived mode appends T to the table name: table A in mode Archived gives select
               // cols from AT. The test is case-sensitive, unlike the one in verifyHMAC.
               if("Archived".equals(str_logMode))
               {
                   str_tableName = str_tableName + "T";
               }
               String str_columns = obj_autoArchivelogSetting.getColumnNames();
               if(str_columns.contains("~"))
               {
                   str_columnNames = str_columns.substring(0, str_columns.indexOf('~')); 
               }
               else
               {
                   str_columnNames = str_columns; 
               } 
               
               str_query = "select "+str_columnNames+" from "+str_tableName;

               a_objSession.setAttribute("SQLQuery", str_query);
               a_objSession.setAttribute("ColumnNames", str_columnNames);
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();   
        }    
    }

    /**
     * Copies each live log row into a new VerificationTransactionLog and reduces signatureType to
     * PDF, XML or N/A. A value containing PDF or PAdES gives PDF, checked first, so PDF/XML gives
     * PDF; a value containing XML or XAdES gives XML; anything else or null gives N/A. Every
     * element must be a VerificationTransactionLog or the cast throws ClassCastException. An empty
     * input gives an empty list.
     */
    public List fillTransactionLogsList(List a_listLogs)
    {
        List listNewLogs = new ArrayList();
        for(int i=0; i< a_listLogs.size(); i++)
        {
            VerificationTransactionLog arr_transLogs = (VerificationTransactionLog)a_listLogs.get(i);
            VerificationTransactionLog transLog = new VerificationTransactionLog();
            transLog.setId(arr_transLogs.getId());
            transLog.setConfigurationId(arr_transLogs.getConfigurationId());
            transLog.setTransactionId(arr_transLogs.getTransactionId());
            transLog.setOriginaterId(arr_transLogs.getOriginaterId());
            transLog.setRequestType(arr_transLogs.getRequestType());
            transLog.setRequestTime(arr_transLogs.getRequestTime());
            transLog.setResponseTime(arr_transLogs.getResponseTime());
            transLog.setRequest(arr_transLogs.getRequest());
            transLog.setMessage(arr_transLogs.getMessage());
            transLog.setHmac(arr_transLogs.getHmac());					
            transLog.setRelyingPartySslCert(arr_transLogs.getRelyingPartySslCert());
            transLog.setRelyingPartySigningCert(arr_transLogs.getRelyingPartySigningCert());
            transLog.setErrorCode(arr_transLogs.getErrorCode());
            transLog.setIsRequestDocumentExist(arr_transLogs.getIsRequestDocumentExist());
            transLog.setIsResponseDocumentExist(arr_transLogs.getIsResponseDocumentExist());
            transLog.setBackendRequest(arr_transLogs.getBackendRequest());
            transLog.setBackendResponse(arr_transLogs.getBackendResponse());
            // contains is case-sensitive, so pades or xml in lower case fall through to N/A.
            if(arr_transLogs.getSignatureType() != null)
			{
				if(arr_transLogs.getSignatureType().contains("PDF") || arr_transLogs.getSignatureType().contains("PAdES"))
					transLog.setSignatureType("PDF");
				else if(arr_transLogs.getSignatureType().contains("XML") || arr_transLogs.getSignatureType().contains("XAdES"))
					transLog.setSignatureType("XML");
				else transLog.setSignatureType("N/A");
			}else{
				transLog.setSignatureType("N/A");
			}
            listNewLogs.add(transLog);
        }
        return listNewLogs;
    }
	
	
	/**
	 * Archived-table counterpart of fillTransactionLogsList with the same copy and signatureType
	 * rules; every element must be a VerificationTransactionLogsT.
	 */
	public List fillTransactionLogsTList(List a_listLogs)
    {
        List listNewLogs = new ArrayList();
        for(int i=0; i< a_listLogs.size(); i++)
        {
            VerificationTransactionLogsT arr_transLogs = (VerificationTransactionLogsT)a_listLogs.get(i);
            VerificationTransactionLogsT transLog = new VerificationTransactionLogsT();
            transLog.setId(arr_transLogs.getId());
            transLog.setConfigurationId(arr_transLogs.getConfigurationId());
            transLog.setTransactionId(arr_transLogs.getTransactionId());
            transLog.setOriginaterId(arr_transLogs.getOriginaterId());
            transLog.setRequestType(arr_transLogs.getRequestType());
            transLog.setRequestTime(arr_transLogs.getRequestTime());
            transLog.setResponseTime(arr_transLogs.getResponseTime());
            transLog.setRequest(arr_transLogs.getRequest());
            transLog.setMessage(arr_transLogs.getMessage());
            transLog.setHmac(arr_transLogs.getHmac());					
            transLog.setRelyingPartySslCert(arr_transLogs.getRelyingPartySslCert());
            transLog.setRelyingPartySigningCert(arr_transLogs.getRelyingPartySigningCert());
            transLog.setErrorCode(arr_transLogs.getErrorCode());
            transLog.setIsRequestDocumentExist(arr_transLogs.getIsRequestDocumentExist());
            transLog.setIsResponseDocumentExist(arr_transLogs.getIsResponseDocumentExist());
            transLog.setBackendRequest(arr_transLogs.getBackendRequest());
            transLog.setBackendResponse(arr_transLogs.getBackendResponse());
			if(arr_transLogs.getSignatureType() != null)
			{
				if(arr_transLogs.getSignatureType().contains("PDF") || arr_transLogs.getSignatureType().contains("PAdES"))
					transLog.setSignatureType("PDF");
				else if(arr_transLogs.getSignatureType().contains("XML") || arr_transLogs.getSignatureType().contains("XAdES"))
					transLog.setSignatureType("XML");
				else transLog.setSignatureType("N/A");
			}else{
				transLog.setSignatureType("N/A");
			}
            listNewLogs.add(transLog);
        }
        return listNewLogs;
    }


    
   /**
    * When the global setting HMAC_ENABLE parses as true, checks each listed row: it reloads the
    * complete row by id from m_strTableName and asks ASC_HmacManager whether its HMAC is valid. A
    * failed check writes a marker into the listed row's hmac: TAMPERED when the stored HMAC is
    * non-empty and not the device error text, otherwise PKCS11_DEVICE_CONNECTION_ERROR. A stored
    * empty HMAC therefore shows as a device error, not as tampering. The DAO is closed in finally.
    */
   @Override
   public void verifyHMAC(List a_objRecordList, HttpSession a_objSession)throws Exception
   {
        ASC_ConsoleDAO obj_DAO=null;
        try
        {
            boolean b_doVerify = true;
            boolean b_verified = true;
            Object obj_logRecord =null;
            Object obj_completeLogRecord = null;

            obj_DAO=new ASC_ConsoleDAO();
            GlobalSetting obj_gs=obj_DAO.loadGlobalSetting("HMAC_ENABLE");
            // Boolean.parseBoolean is true only for the text true in any case, so any other value,
            // including null, skips every check.
            b_doVerify=Boolean.parseBoolean(obj_gs.getParameterValue());
            
            if(b_doVerify)
            {
                // Requires m_strTableName to name the table the list came from, which
                // getLogsCriteria sets during the same search.
                for(int i=0; i<a_objRecordList.size(); i++) 
                {
					if(a_objRecordList.get(i) instanceof VerificationTransactionLog){
                        obj_logRecord =(VerificationTransactionLog) a_objRecordList.get(i);
					}else{
						obj_logRecord =(VerificationTransactionLogsT) a_objRecordList.get(i);
					}
                    
                    ASC_Util.invokeMethod(obj_logRecord , "getId", null, null);
                    
                    // The listed entry holds only the projected columns, so the complete row is
                    // reloaded for the check; an id with no row makes get(0) throw, and the
                    // exception leaves this method.
                    obj_completeLogRecord =  obj_DAO.loadTransactionsLog((Long) ASC_Util.invokeMethod(obj_logRecord, "getId", null, null), m_strTableName).get(0);
                    
                    // Needs LogMode in the session, written by list. Only when the mode is
                    // Archived and the session flags signedFile, oldArchivedFile and
                    // signatureVerified are all the text true, ignoring case, is the row taken as
                    // verified without calling isHmacValid.
                    if(((String)a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived") && a_objSession.getAttribute("signedFile") != null && ((String)a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true") && a_objSession.getAttribute("oldArchivedFile") != null && ((String)a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true") && a_objSession.getAttribute("signatureVerified") != null &&  ((String)a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true"))
                    {
                        b_verified = true;
                    }
                    else
                    {
                    
                        b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                    }
                        
                    if(b_verified == false)
                    {
                        String str_existingHMAC = getHMAC(obj_completeLogRecord); 
                        // Examples: a stored HMAC of abc with a failed check gives TAMPERED; a
                        // stored null, empty value or PKCS11_DEVICE_CONNECTION_ERROR gives
                        // PKCS11_DEVICE_CONNECTION_ERROR.
                        if(str_existingHMAC != null && !str_existingHMAC.equalsIgnoreCase("") && !str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
                        {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"TAMPERED"});
                        }
                        else
                        {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});     
                        }
                    }
                    obj_completeLogRecord = null; 
                } 
            }
        }
        finally
        {           
            // obj_DAO stays null if the constructor throws, so the null test keeps finally from
            // raising a second exception.
            if (obj_DAO != null)
            {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
    
   }

		
 /**
  * Loads the row named by the logId and logMode parameters and shows its relying-party
  * certificate: certType ssl selects the SSL certificate and any other value the signing
  * certificate. certInfo is removed first, so when loading fails the page finds no stale
  * certificate; the view is returned either way.
  */
 public String viewSSLSigningCertificate() throws Exception
 {
     m_objActionDAO = new ASC_ConsoleDAO();  
      try
      {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("certInfo");
        m_logger.logDebug("Transaction Log ID : "+request.getParameter("logId"));
         m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", request.getParameter("logMode"))[0];
         String certificate = "";
         Object obj_verificationTransactionLog = m_objActionDAO.getTransactionLog(Long.valueOf(request.getParameter("logId")), m_strTableName );
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
         // A missing certType throws on equals, is logged by the catch, and leaves certInfo unset.
         if(request.getParameter("certType").equals("ssl"))
         {
             certificate = (String)ASC_Util.invokeMethod(obj_verificationTransactionLog, "getRelyingPartySslCert", null, null);
         }
         else
         {
             certificate = (String)ASC_Util.invokeMethod(obj_verificationTransactionLog, "getRelyingPartySigningCert", null, null);
         }
        objCertActionForm.loadCertificate(certificate);       
        obj_session.setAttribute("certInfo", objCertActionForm); 
      }
      catch(Exception ex)
      {
         m_logger.logException(ex.getMessage(), ex);
          return "view_certificate";
      }
      finally
      {
          m_objActionDAO.clearSession();
          m_objActionDAO.closeSession();
      }
     return "view_certificate";
    }
    
    
    /**
     * Finds the certificate whose parse-time id equals the certId parameter in the detail object
     * that detail stored in the session, and shows it through a new certificate form under
     * certInfo. Signatures are searched in order, and within each the path list or the embedded
     * revocation list, descending into CRL issuer and OCSP responder certificates through
     * getCertificate. The first match ends both loops. Errors, such as a missing certId or no
     * detail in the session, are logged and the certificate view is still returned.
     */
    public String viewCertificateFromDetail() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        String str_cert = null;
        try
        {
            int i_certId = Integer.parseInt(request.getParameter("certId"));
            m_logger.logDebug("Cert ID : "+i_certId);
            boolean flag = true;
            // Present only after detail has run in this session; its certificate ids come from
            // m_iTempId, so they are valid only for the document that was last parsed.
            ASC_VerificationTransactionDetailVO obj_verificationTransactionDetailVO = (ASC_VerificationTransactionDetailVO)obj_session.getAttribute("verificationTransactionDetail");
            ArrayList list_signatureValidatityDetail = obj_verificationTransactionDetailVO.getSignatureValidityDetail();
            if(list_signatureValidatityDetail != null && list_signatureValidatityDetail.size() > 0)
            {
                m_logger.logDebug("Signature Validatity Detail : "+list_signatureValidatityDetail.size());
                ArrayList list_certificateValidity = null;
                ASC_SignatureValidityVO obj_signatureValidityVO = null;
                for(int i = 0; i < list_signatureValidatityDetail.size(); i++)
                {
                    obj_signatureValidityVO = (ASC_SignatureValidityVO)list_signatureValidatityDetail.get(i);
                    // A signature's own path detail is preferred; the embedded revocation check's
                    // certificate list is used only when the path detail is null.
                    if(obj_signatureValidityVO.getCertificatePathValidatityDetail() != null)
                    {
                        list_certificateValidity = obj_signatureValidityVO.getCertificatePathValidatityDetail();
                    }
                    else if(obj_signatureValidityVO.getEmbeddedRevocationCheck() != null)
                    {
                        list_certificateValidity = obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail();
                    }
                    if(list_certificateValidity != null && list_certificateValidity.size() > 0)
                    {
                        for(int j = 0; j < list_certificateValidity.size(); j++)
                        {
                            // The path list also holds Initialisation and WrapUp objects and a
                            // trailing trust-build String, so only certificate entries are passed
                            // to getCertificate.
                            if(list_certificateValidity.get(j) instanceof ASC_CertificateValidityVO)
                            {
                                str_cert = getCertificate((ASC_CertificateValidityVO)list_certificateValidity.get(j), i_certId);
                                if(str_cert != null)
                                {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                    }
                    // The inner break leaves only the certificate loop; this flag carries the
                    // match out of the signature loop as well.
                    if(!flag)
                    {
                        break;
                    }
                }
            }
            // Built after the search even when no certificate matched, in which case
            // loadCertificate receives null.
            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            obj_CertActionForm.loadCertificate(str_cert);
            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm); 
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
        }
        return "view_certificate";
    }
    
    /**
     * Finds the OCSP entry whose parse-time id equals the ocspId parameter and puts its request
     * and response into the session through setOcspRequest and setOcspResponse. Search order and
     * stopping follow viewCertificateFromDetail, but only OCSP chains are followed, through
     * getOcspRequestResponse. The ocspId is echoed back as a request attribute, and
     * showOcspRequestResponse is returned whether or not a match was found.
     */
    public String viewOcspRequestResponse() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;
        try
        {
            int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
            m_logger.logDebug("Ocsp Id : "+i_ocspId);
            ASC_VerificationTransactionDetailVO obj_verificationTransactionDetailVO = (ASC_VerificationTransactionDetailVO)obj_session.getAttribute("verificationTransactionDetail");
            ArrayList list_signatureValidatityDetail = obj_verificationTransactionDetailVO.getSignatureValidityDetail();
            boolean flag = true;
            for(int i = 0; i < list_signatureValidatityDetail.size(); i++)
            {
                ASC_SignatureValidityVO obj_signatureValidityVO = (ASC_SignatureValidityVO)list_signatureValidatityDetail.get(i);
                ArrayList list_certificateValidityInfos = null;
                // The same path-or-embedded choice as the certificate lookup, except the embedded
                // list is used only when it is itself non-null.
                if(obj_signatureValidityVO.getCertificatePathValidatityDetail() != null)
                {
                    list_certificateValidityInfos = obj_signatureValidityVO.getCertificatePathValidatityDetail();
                }
                else if(obj_signatureValidityVO.getEmbeddedRevocationCheck() != null && obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail() != null)
                {
                    list_certificateValidityInfos = obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail();
                }
                if(list_certificateValidityInfos != null)
                {
                    for(int j = 0; j < list_certificateValidityInfos.size(); j++)
                    {
                        if(list_certificateValidityInfos.get(j) instanceof ASC_CertificateValidityVO)
                        {
                            ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO)list_certificateValidityInfos.get(j);
                            obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                            // A certificate without an OCSP revocation check, or with a
                            // non-matching one, yields null and the loop moves on to the next
                            // certificate.
                            if(obj_OcspValidityVO != null)
                            {
                                flag = false;
                                break;
                            }
                        }
                    }
                    // Session attributes are written only for a match; when nothing matches, the
                    // keys keep whatever earlier calls left in them.
                    if(obj_OcspValidityVO != null)
                    {
                        setOcspRequest(obj_OcspValidityVO, obj_session);
                        setOcspResponse(obj_OcspValidityVO, obj_session);
                    }
                }
                if(!flag)
                {
                    break;
                }
            }
            // Returned as text so the page can build its export links, which call exportRequest
            // and exportResponse with the same ocspId.
            request.setAttribute("ocspId", String.valueOf(i_ocspId));
            return "showOcspRequestResponse";
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
        }
        return "showOcspRequestResponse";
    }

    /**
     * Decodes the stored OCSP request and stores both a text rendering from ASC_OcspViewer and the
     * parsed OCSPRequest object. When the request is absent, or decoding or parsing throws, both
     * keys get the text Request not found, so the page always finds both set on these paths.
     */
    private void setOcspRequest(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession)
    {
        try
        {
            if(a_objOcspValidityVO.getOcspRequest() != null)
            {
                byte[] byteArr_ocspRequest = ASC_Util.decode(a_objOcspValidityVO.getOcspRequest());
                ASC_OcspViewer obj_ocspViewer = new ASC_OcspViewer();
                String str_request = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);
                a_objSession.removeAttribute("m_sessionTrShowRequest");
                a_objSession.setAttribute("m_sessionTrShowRequest", str_request);
                // Parsed a second time from the same bytes so the page receives a structured
                // object alongside the text.
                a_objSession.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
            }
            else
            {
                a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
                a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
            }
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
            a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
        }
    }

    /**
     * Decodes the stored OCSP response and stores it as an OCSPResponse object under
     * m_sessionTrShowResponseObj. Missing data or an error puts the text Response not found into
     * both response keys.
     */
    private void setOcspResponse(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession)
    {
        OCSPResponse obj_ocspPResponse = null;
        try
        {
            if(a_objOcspValidityVO.getOcspResponse() != null)
            {
                byte[] byteArr_ocspResponse = ASC_Util.decode(a_objOcspValidityVO.getOcspResponse());
                a_objSession.removeAttribute("m_sessionTrShowResponse");
                // The stored bytes are tried first as a BasicOCSPResponse wrapped in a new
                // OCSPResponse; if that parse throws, they are parsed as a complete OCSPResponse,
                // so either encoding can be shown.
                try
                {
                    BasicOCSPResponse obj_basicOCSPResponse = new BasicOCSPResponse(byteArr_ocspResponse);
                    obj_ocspPResponse = new OCSPResponse(obj_basicOCSPResponse);
                }
                catch(Exception ex)
                {
                    obj_ocspPResponse = new OCSPResponse(byteArr_ocspResponse);
                }
                // On success only the object key is set; the text key was removed above and stays
                // absent.
                a_objSession.setAttribute("m_sessionTrShowResponseObj", obj_ocspPResponse);
            }
            else
            {
                a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
                a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
            }
            
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
            a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
        }
    }
    
 /**
  * Finds the OCSP entry by the ocspId parameter, searching as viewOcspRequestResponse does, and
  * offers its request for download: decoded bytes go to the session key file and the name
  * ocsp-request-N.ber to fileName, so ocspId 2 gives ocsp-request-2.ber. exportReport is returned
  * on success; otherwise the method logs, sets the ocspId request attribute and returns null.
  */
 public String exportRequest() throws Exception
 {
    HttpSession obj_session = request.getSession(false);
    ASC_OcspValidityVO obj_OcspValidityVO = null;
    try
    {
        int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
        m_logger.logDebug("OCSP ID : "+i_ocspId);
        ASC_VerificationTransactionDetailVO obj_verificationTransactionDetailVO = (ASC_VerificationTransactionDetailVO)obj_session.getAttribute("verificationTransactionDetail");
        ArrayList list_signatureValidatityDetail = obj_verificationTransactionDetailVO.getSignatureValidityDetail();
        boolean flag = true;
        for(int i = 0; i < list_signatureValidatityDetail.size(); i++)
        {
            ASC_SignatureValidityVO obj_signatureValidityVO = (ASC_SignatureValidityVO)list_signatureValidatityDetail.get(i);
            ArrayList list_certificateValidityInfos = null;
            if(obj_signatureValidityVO.getCertificatePathValidatityDetail() != null)
            {
                list_certificateValidityInfos = obj_signatureValidityVO.getCertificatePathValidatityDetail();
            }
            else if(obj_signatureValidityVO.getEmbeddedRevocationCheck() != null && obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail() != null)
            {
                list_certificateValidityInfos = obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail();
            }
            if(list_certificateValidityInfos != null)
            {
                for(int j = 0; j < list_certificateValidityInfos.size(); j++)
                {
                    if(list_certificateValidityInfos.get(j) instanceof ASC_CertificateValidityVO)
                    {
                        ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO)list_certificateValidityInfos.get(j);
                        obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                        if(obj_OcspValidityVO != null)
                        {
                            flag = false;
                            break;
                        }
                    } 
                }
            }
            if(!flag)
            {
                break;
            }
        }
        if(obj_OcspValidityVO.getOcspRequest() != null)
        {
            m_logger.logDebug("ocsp request found");
            byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspRequest());
            obj_session.setAttribute("file", byteArr_ocspRequest);
            // Unlike the document exports, which store a file path, this stores the bytes
            // themselves under file.
            obj_session.setAttribute("fileName", "ocsp-request-"+i_ocspId+".ber");
            return "exportReport";
        }
        else
        {
            m_logger.logError("ocsp request not found");
            request.setAttribute("ocspId", String.valueOf(i_ocspId));
        }
    }
    catch(Exception ex)
    {
         m_logger.logException(ex.getMessage(), ex);
    }       
    return null; 
 }
 
 /**
  * Same lookup as exportRequest but offers the stored OCSP response, named ocsp-response-N.ber, so
  * ocspId 4 gives ocsp-response-4.ber.
  */
 public String exportResponse() throws Exception
 {
    HttpSession obj_session = request.getSession(false);
    ASC_OcspValidityVO obj_OcspValidityVO = null;
    try
    {
        int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
        m_logger.logDebug("OCSP ID : "+i_ocspId);
        ASC_VerificationTransactionDetailVO obj_verificationTransactionDetailVO = (ASC_VerificationTransactionDetailVO)obj_session.getAttribute("verificationTransactionDetail");
        ArrayList list_signatureValidatityDetail = obj_verificationTransactionDetailVO.getSignatureValidityDetail();
        boolean flag = true;
        for(int i = 0; i < list_signatureValidatityDetail.size(); i++)
        {
            ASC_SignatureValidityVO obj_signatureValidityVO = (ASC_SignatureValidityVO)list_signatureValidatityDetail.get(i);
            ArrayList list_certificateValidityInfos = null;
            if(obj_signatureValidityVO.getCertificatePathValidatityDetail() != null)
            {
                list_certificateValidityInfos = obj_signatureValidityVO.getCertificatePathValidatityDetail();
            }
            else if(obj_signatureValidityVO.getEmbeddedRevocationCheck() != null && obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail() != null)
            {
                list_certificateValidityInfos = obj_signatureValidityVO.getEmbeddedRevocationCheck().getCertificatePathValidatityDetail();
            }
            if(list_certificateValidityInfos != null)
            {
                for(int j = 0; j < list_certificateValidityInfos.size(); j++)
                {
                    if(list_certificateValidityInfos.get(j) instanceof ASC_CertificateValidityVO)
                    {
                        ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO)list_certificateValidityInfos.get(j);
                        obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                        if(obj_OcspValidityVO != null)
                        {
                            flag = false;
                            break;
                        }
                    }
                }
            }
            if(!flag)
            {
                break;
            }
        }
        if(obj_OcspValidityVO.getOcspResponse() != null)
        {
            m_logger.logDebug("ocsp response found");
            byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspResponse());
            obj_session.setAttribute("file", byteArr_ocspRequest);
            obj_session.setAttribute("fileName", "ocsp-response-"+i_ocspId+".ber");
            return "exportReport";
        }
        else
        {
            m_logger.logError("ocsp request not found");
            request.setAttribute("ocspId", String.valueOf(i_ocspId));
        }
    }
    catch(Exception ex)
    {
         m_logger.logException(ex.getMessage(), ex);
    }       
    return null;
 }     

    
    /**
     * Shows one certificate from the lists the OCSP viewer left in the session: type res selects
     * list_Responsecert and any other value list_Requestcert. Each entry is a HashMap with
     * certAlias and certificate keys, and the first entry whose alias equals the certAlias
     * parameter exactly is loaded into certInfo. When no alias matches, the exception is logged
     * and certInfo stays removed; the certificate view is returned either way.
     */
    public String viewCertificateForOcspViewer() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        m_logger.logDebug("Selected Cert Alias : "+request.getParameter("certAlias"));
        try
        {
            ArrayList list_certs =null;
            if(obj_session.getAttribute("certInfo") != null)
            {
                obj_session.removeAttribute("certInfo");
            }
            // A missing type parameter throws here, is logged, and no certificate is shown.
            if(request.getParameter("type").equalsIgnoreCase("res")){
                list_certs = (ArrayList)obj_session.getAttribute("list_Responsecert");
            }else{
                list_certs = (ArrayList)obj_session.getAttribute("list_Requestcert");
            }
            HashMap obj_hashMap = null;
            for(int i=0;i<list_certs.size();i++){
                HashMap obj_entry = (HashMap)list_certs.get(i);
                String str_certAlias = (String)obj_entry.get("certAlias");
                if(str_certAlias.equals(request.getParameter("certAlias"))){
                    obj_hashMap = obj_entry;
                    break;
                }
            }
            
            ASC_CertificateViewerForm  objCertActionForm = new ASC_CertificateViewerForm();    
            objCertActionForm.loadCertificate((String)obj_hashMap.get("certificate"));
            obj_session.setAttribute("certInfo", objCertActionForm); 
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
        }
        return "view_certificate";
    }
    
    
    /**
     * Shows the profile configuration a transaction ran under next to another configuration of the
     * same profile. It reads the transaction's configuration and profile ids, loads the
     * transaction state of that configuration as the pre state, asks getCongigIdAgainstProfileId
     * for a second configuration id and loads its state as the post state. Both states are parsed
     * by ASC_DualControlAction; when a post state exists the two are compared, otherwise the pre
     * state is shown alone, and with neither obj_formbean stays removed.
     */
    public String showConfigDetail() throws Exception
    {
        request.getSession(false);
        String str_preTransactionState = "";
        String str_postTransactionState = "";
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try
        {
            String str_transactionId = request.getParameter("id");
            m_logger.logDebug("transaction id : "+str_transactionId);
            // The id parameter is a transaction id string looked up in the live table only, not a
            // numeric log id.
            VerificationTransactionLog obj_verificationTransactionLog = obj_consoleDAO.getConfigIdAgainstTranscationId(str_transactionId);
            String str_configId = obj_verificationTransactionLog.getConfigurationId();
            String str_profileId = obj_verificationTransactionLog.getProfileId();
            m_objTransactionLogsForm.setConfigurationId(str_configId);
            m_logger.logDebug("configuration id : "+str_configId);
            m_logger.logDebug("profile id : "+str_profileId);
            // Only the first returned configuration row is used; an empty result leaves the pre
            // state as the empty string, which the parse step below skips.
            List lst_profileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_configId, str_profileId);
            if(lst_profileConfiguraton != null && lst_profileConfiguraton.size() > 0)
            {
                ProfileConfiguration obj_profileConfiguration = (ProfileConfiguration)lst_profileConfiguraton.get(0);
                str_preTransactionState = obj_profileConfiguration.getTransactionState();
            }
            else
            {
                m_logger.logDebug("no record found against configuration id "+str_configId);
            }
            // The post state is loaded for the configuration id this call returns for the profile;
            // if no row exists the post state stays empty.
            String str_postConfigId = obj_consoleDAO.getCongigIdAgainstProfileId(str_profileId);
            m_logger.logDebug("post config id : "+str_postConfigId);
            List lst_postProfileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_postConfigId, str_profileId);
            if(lst_postProfileConfiguraton != null && lst_postProfileConfiguraton.size() > 0)
            {
                ProfileConfiguration obj_profileConfiguration = null;
                obj_profileConfiguration = (ProfileConfiguration)lst_postProfileConfiguraton.get(0);
                str_postTransactionState = obj_profileConfiguration.getTransactionState();
            }
            else
            {
                m_logger.logDebug("no record found against post configuration id "+str_postConfigId);
            }
            
            Properties props = ASC_Util.getResourceBundle("actionform", null);
            List lst_preState = null;
            if(str_preTransactionState != null && !"".equals(str_preTransactionState))
            {
                // The parser takes the pre state as its first argument and the post state as its
                // second, so each call passes null in the other position.
                lst_preState=ASC_DualControlAction.parseXMLElements(str_preTransactionState, null, "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", props,"INSERT");
            }
            List lst_postState = null;
            if(str_postTransactionState != null && !"".equals(str_postTransactionState))
            {
                lst_postState=ASC_DualControlAction.parseXMLElements(null, str_postTransactionState, "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", props,"INSERT");
            }
            request.removeAttribute("obj_formbean");
            // A post state alone is still compared, with a null pre list, so the page always
            // receives compared elements whenever post data exists.
            if ((lst_postState != null)) 
            {
                request.setAttribute("obj_formbean",ASC_DualControlAction.compareElements(lst_preState, lst_postState));

            }
            else if (lst_preState != null) 
            {
                request.setAttribute("obj_formbean",lst_preState);

            } 
            
            
        }
        catch(Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            return "showConfigDetail";
        }
        finally
        {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return "showConfigDetail";
    }
    
    /**
     * Depth-first search for an OCSP entry by parse-time id. When the certificate's own OCSP entry
     * does not match, each OCSP responder certificate is searched the same way, recursively. With
     * the ids from the m_iTempId example, target 4 misses the signer's OCSP entry 2, descends into
     * responder certificate 3 and matches its OCSP entry 4. CRL issuer certificates are not
     * searched, and a certificate without an OCSP check returns null.
     */
    private ASC_OcspValidityVO getOcspRequestResponse(ASC_CertificateValidityVO obj_certificateValidityVO, int a_iOcspId)
    {
        ASC_OcspValidityVO obj_OcspValidityVO = null;
        if(obj_certificateValidityVO != null && obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getOcspValidity() != null)
        {
            if(obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspId() == a_iOcspId)
            {
                obj_OcspValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity();
            }
            else
            {
                // The first responder certificate whose subtree contains the id ends the loop;
                // later responders are not visited.
                List<ASC_CertificateValidityVO> lst_certValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspResponderCertificateValidity();
                if(lst_certValidityVO != null && lst_certValidityVO.size() > 0)
                {
                    for(ASC_CertificateValidityVO obj_certValidityVO : lst_certValidityVO)
                    {
                        obj_OcspValidityVO = getOcspRequestResponse(obj_certValidityVO, a_iOcspId);
                        if(obj_OcspValidityVO != null)
                        {
                            break;
                        }
                    }
                }
            }
        }
        return obj_OcspValidityVO;
    } 
    
    /**
     * Returns the base64-or-other stored certificate text whose parse-time id matches, searching
     * the certificate and then its revocation data through getCertificateFromRevocationInfo; the
     * two methods recurse into each other down CRL issuer and OCSP responder chains. A matching id
     * with no stored certificate returns null without searching further.
     */
    private String getCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, int a_iCertId)
    {
        String str_cert = null;
        if(obj_certificateValidityVO.getCertificateId() == a_iCertId)
        {
            m_logger.logDebug("get cert from cert validity vo");
            str_cert = obj_certificateValidityVO.getCertificate();
            if(str_cert == null)
            {
                m_logger.logDebug("cert connot get from cert validity vo");
            }
        }
        else if(obj_certificateValidityVO.getRevocationCheck() != null)
        {
            m_logger.logDebug("get cert from cert from revocation info");
            str_cert = getCertificateFromRevocationInfo(obj_certificateValidityVO.getRevocationCheck(), a_iCertId);
        }
        return str_cert;
    }
    /**
     * Follows the chain that setRevocationCheck recorded: CRL issuer certificates for type CRL and
     * OCSP responder certificates for type OCSP, returning the first certificate text
     * getCertificate finds. A revocation check with no type, which happens when neither a CRL nor
     * an OCSP element was present, returns null.
     */
    private String getCertificateFromRevocationInfo(ASC_RevocationCheckVO a_objRevocationCheckVO, int a_iCertId)
    {
        String str_cert = null;
        if(a_objRevocationCheckVO != null && a_objRevocationCheckVO.getRevocationType() != null)
        {
            // The type is compared exactly; setRevocationCheck writes only the values CRL and
            // OCSP.
            if(a_objRevocationCheckVO.getRevocationType().equals("CRL"))
            {
                if(a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity() != null)
                {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity();
                    if(obj_lstCertificateValidityVO.size() > 0)
                    {
                        for(ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO)
                        {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if(str_cert != null)
                            {
                                break;
                            }
                        }
                    }
                }
            }
            else if(a_objRevocationCheckVO.getRevocationType().equals("OCSP"))
            {
                if(a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity() != null)
                {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity();
                    if(obj_lstCertificateValidityVO.size() > 0)
                    {
                        for(ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO)
                        {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if(str_cert != null)
                            {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str_cert;
    }
    
    /**
     * Decodes the stored detail with ASC_Util.decode and parses it with a non-validating JDOM
     * builder whose external general and parameter entities are turned off, so entity references
     * to outside resources are not loaded. Of the root's children only SignaturesValiditySummary
     * and SignaturesValidityDetail are read; others are ignored. The passed object is filled in
     * place and returned.
     */
    private ASC_VerificationTransactionDetailVO parseXML(ASC_VerificationTransactionDetailVO a_objVerificationTransactionDetailVO, String a_strXmlData) throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false); 
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(new ByteArrayInputStream(ASC_Util.decode(a_strXmlData)));
        // Restarting the counter at 0 makes ids begin at 1 for each document, matching the ids the
        // lookup actions receive from the page built on this parse.
        m_iTempId = 0;
        Element root = doc.getRootElement();
        List rootChilds = root.getChildren(); 
        Element obj_elementNode;
        int i_noOfSig;
        
        for (Iterator rootChildsItr=rootChilds.iterator(); rootChildsItr.hasNext();) 
        { 
            obj_elementNode=  (Element) rootChildsItr.next();
            if(obj_elementNode.getName().equals("SignaturesValiditySummary"))
            {
                setSignatureValiditySummary(a_objVerificationTransactionDetailVO, obj_elementNode);
            }
            else if(obj_elementNode.getName().equals("SignaturesValidityDetail"))
            {
                // setSignatureValidityDetail returns null for an element without children, and the
                // count then falls back to 0; a detail element holding only unknown children gives
                // an empty list and also a count of 0.
                a_objVerificationTransactionDetailVO.setSignatureValidityDetail(setSignatureValidityDetail(obj_elementNode));
                i_noOfSig = 0;
                if(a_objVerificationTransactionDetailVO.getSignatureValidityDetail() != null)
                {
                    i_noOfSig = a_objVerificationTransactionDetailVO.getSignatureValidityDetail().size();
                }
                a_objVerificationTransactionDetailVO.setTotalSignatures(i_noOfSig);
            }
        }
        return a_objVerificationTransactionDetailVO;
    }
    
    /**
     * Copies the four summary values into the detail object; OverallAssertionStatus is stored as
     * its display label, and a later INDETERMINATE override in detail replaces it.
     */
    private void setSignatureValiditySummary(ASC_VerificationTransactionDetailVO a_objVerificationTransactionDetailVO, Element a_objSummaryNode)
    {
        Element obj_elementNode;
        List summaryChilds = a_objSummaryNode.getChildren(); 
        for (Iterator summaryChildsItr=summaryChilds.iterator(); summaryChildsItr.hasNext();) 
        { 
            obj_elementNode=  (Element) summaryChildsItr.next();
            if(obj_elementNode.getName().equals("SignatureType"))
            {
                a_objVerificationTransactionDetailVO.setSignatureType(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("OverallAssertionStatus"))
            {
                a_objVerificationTransactionDetailVO.setOverallAssertionStatus(ASC_Labels.getLabel(obj_elementNode.getText()));
            }
            else if(obj_elementNode.getName().equals("ValidationTime"))
            {
                a_objVerificationTransactionDetailVO.setValidationTime(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("ErrorMessage"))
            {
                a_objVerificationTransactionDetailVO.setErrorMessage(obj_elementNode.getText());
            }
        }
    }
    
    /**
     * Creates the list lazily when the first child of any name is seen, so an element without
     * children gives null while one with only other children gives an empty list; only
     * SignatureValidity children are parsed.
     */
    private ArrayList setSignatureValidityDetail(Element a_objDetailNode)
    {
        Element obj_elementNode;
        ArrayList list_signatureValidatityDetail = null;
        List detailChilds = a_objDetailNode.getChildren(); 
        for (Iterator deatilChildsItr=detailChilds.iterator(); deatilChildsItr.hasNext();) 
        { 
            if(list_signatureValidatityDetail == null)
            {
                list_signatureValidatityDetail = new ArrayList();
            }
            obj_elementNode=  (Element) deatilChildsItr.next(); 
            if(obj_elementNode.getName().equals("SignatureValidity"))
            {
                list_signatureValidatityDetail.add(setSignatureValidity(obj_elementNode));
            }
        }
        return list_signatureValidatityDetail;
    }
    
    /**
     * Builds one signature's value object from its result attribute and children. The four
     * timestamp kinds and every ArchiveTimestamp under ArchiveSignatureCheck go into one list,
     * each tagged with its type. CertificatePathValidityDetail is parsed and folded into a path
     * result; an INDETERMINATE path also overrides the signature result and sets the
     * b_indeterminate field. Children are processed in document order, which decides which
     * trust-build value is kept.
     */
    @SuppressWarnings("unused")
    private ASC_SignatureValidityVO setSignatureValidity(Element a_objSignatureValidityNode)
    {
        Element obj_elementNode;
        List signatureValidityChilds;
        List lst_archiveTimeStamp;
        Element obj_archiveTimeStamp;
        Iterator obj_iter;
        ASC_SignatureValidityVO obj_signatureValidityVO = new ASC_SignatureValidityVO();
        obj_signatureValidityVO.setResult(a_objSignatureValidityNode.getAttributeValue("result"));
        signatureValidityChilds = a_objSignatureValidityNode.getChildren(); 
        for (Iterator signatureValidityChildsItr=signatureValidityChilds.iterator(); signatureValidityChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) signatureValidityChildsItr.next();
            if(obj_elementNode.getName().equals("SubjectName"))
            {
                obj_signatureValidityVO.setSubjectName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("IssuerName"))
            {
                obj_signatureValidityVO.setIssuerName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("CaFriendlyName"))
            {
                obj_signatureValidityVO.setCaFriendlyName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("SignatureFormatCheck"))
            {
                obj_signatureValidityVO.setSignatureFormatCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("SignatureVerificationTime"))
            {
                obj_signatureValidityVO.setSignatureVerificationTime(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("QualityCheck"))
            {
                obj_signatureValidityVO.setQualityCheck(setQualityCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("ContentTimestamp"))
            {
                // The timestamp list is created by whichever timestamp element comes first, so a
                // signature without timestamps keeps a null list.
                if(obj_signatureValidityVO.getTimeStampInfos() == null)
                {
                    obj_signatureValidityVO.setTimeStampInfos(new ArrayList<ASC_TimeStampVO>());
                }
                obj_signatureValidityVO.getTimeStampInfos().add(setTimeStampInfo(obj_elementNode, "ContentTimestamp"));
            }    
            else if(obj_elementNode.getName().equals("SignatureTimestamp"))
            {
                if(obj_signatureValidityVO.getTimeStampInfos() == null)
                {
                    obj_signatureValidityVO.setTimeStampInfos(new ArrayList<ASC_TimeStampVO>());
                }
                obj_signatureValidityVO.getTimeStampInfos().add(setTimeStampInfo(obj_elementNode, "SignatureTimestamp")); 
            } 
            else if(obj_elementNode.getName().equals("SignatureAndReferenceTimestamp"))
            {
                if(obj_signatureValidityVO.getTimeStampInfos() == null)
                {
                    obj_signatureValidityVO.setTimeStampInfos(new ArrayList<ASC_TimeStampVO>());
                }
                obj_signatureValidityVO.getTimeStampInfos().add(setTimeStampInfo(obj_elementNode, "SignatureAndReferenceTimestamp")); 
            }  
            else if(obj_elementNode.getName().equals("ReferenceTimestamp"))
            {
                if(obj_signatureValidityVO.getTimeStampInfos() == null)
                {
                    obj_signatureValidityVO.setTimeStampInfos(new ArrayList<ASC_TimeStampVO>());
                }
                obj_signatureValidityVO.getTimeStampInfos().add(setTimeStampInfo(obj_elementNode, "ReferenceTimestamp")); 
            } 
            else if(obj_elementNode.getName().equals("ArchiveSignatureCheck"))
            {
                if(obj_signatureValidityVO.getTimeStampInfos() == null)
                {
                    obj_signatureValidityVO.setTimeStampInfos(new ArrayList<ASC_TimeStampVO>());
                }          
                // Only ArchiveTimestamp children are collected; each is tagged ArchiveTimestamp
                // whatever else the check holds.
                lst_archiveTimeStamp = obj_elementNode.getChildren();
                obj_iter = lst_archiveTimeStamp.iterator();
                while(obj_iter.hasNext())
                {
                    obj_archiveTimeStamp = (Element)obj_iter.next();
                    if(obj_archiveTimeStamp.getName().equals("ArchiveTimestamp"))
                    {
                        obj_signatureValidityVO.getTimeStampInfos().add(setTimeStampInfo(obj_archiveTimeStamp, "ArchiveTimestamp")); 
                    }
                }
            }
            else if(obj_elementNode.getName().equals("CertificatePathValidityDetail"))
            {
                // Starts as success and takes each certificate's result only while it is still
                // success, so the first non-success result sticks: results success, fail,
                // INDETERMINATE give fail, and success, INDETERMINATE, fail give INDETERMINATE.
                String str_result = "success";
                ASC_CertificateValidityVO obj_tempCertificateValidityVO = null;
                ArrayList list_temp = setCertificatePathValidityDetail(obj_elementNode);
                if(list_temp != null)
                {
                    for(int j = 0; j < list_temp.size(); j++)
                    {
                        // The list's only String is the trust-build result appended last by
                        // setCertificatePathValidityDetail; Initialisation and WrapUp entries
                        // match neither branch and are skipped.
                        if(list_temp.get(j) instanceof String)
                        {
                            obj_signatureValidityVO.setTrustBuild((String)list_temp.get(j));   
                        }    
                        else if(list_temp.get(j) instanceof ASC_CertificateValidityVO)
                        {
                            obj_tempCertificateValidityVO = (ASC_CertificateValidityVO)list_temp.get(j);
                            if(str_result.equalsIgnoreCase("success"))
                            {
                                str_result = obj_tempCertificateValidityVO.getResult(); 
                            } 
                        }   
                    }
                    obj_signatureValidityVO.setCertificatePathValidatityDetailResult(str_result);
                    // Compared ignoring case, so indeterminate also sets the flag that makes
                    // detail show the overall status as INDETERMINATE.
                    if(str_result.equalsIgnoreCase("INDETERMINATE"))
                    {
                        obj_signatureValidityVO.setResult(str_result);
                        b_indeterminate = true;
                    }
                }
                obj_signatureValidityVO.setCertificatePathValidatityDetail(list_temp);
            }
            else if(obj_elementNode.getName().equalsIgnoreCase("EmbeddedRevocationCheck"))
            {
                 ASC_EmbeddedRevocationCheckVO obj_embeddedRevocationCheckVO = setEmbeddedRevocationCheck(obj_elementNode);
                 obj_signatureValidityVO.setEmbeddedRevocationCheck(obj_embeddedRevocationCheckVO);
                 // Takes the embedded check's trust build only if none is set yet, so when the
                 // path detail comes later in the document its trust build overwrites this one.
                 if(obj_signatureValidityVO.getTrustBuild() == null)
                {
                    obj_signatureValidityVO.setTrustBuild(obj_embeddedRevocationCheckVO.getTrustBuildCheck());
                }
            }  
        }
        return obj_signatureValidityVO;
        
    }
    
    /**
     * Reads the quality check's result attribute and its four text children; unknown children are
     * ignored and missing ones stay unset.
     */
    private ASC_QualityCheckVO setQualityCheck(Element a_objQualityCheckNode)
    {
        Element obj_elementNode;
        List qualityCheckChilds;
        ASC_QualityCheckVO obj_qualityCheck = new ASC_QualityCheckVO();
        obj_qualityCheck.setResult(a_objQualityCheckNode.getAttributeValue("result"));
        qualityCheckChilds = a_objQualityCheckNode.getChildren(); 
        for (Iterator qualityCheckChildsItr=qualityCheckChilds.iterator(); qualityCheckChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) qualityCheckChildsItr.next();
            if(obj_elementNode.getName().equals("CertificateQuality"))
            {
                obj_qualityCheck.setCertificateQuality(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("IndependentAssuranceLevel"))
            {
                obj_qualityCheck.setIndependentAssuranceLevel(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("HashQuality"))
            {
                obj_qualityCheck.setHashQuality(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("PublicKeyQuality"))
            {
                obj_qualityCheck.setPublicKeyQuality(obj_elementNode.getText());
            }
        }
        return obj_qualityCheck; 
    }
    
    /**
     * Builds one timestamp entry tagged with the caller's type name. Format, trust-building,
     * signature and nonce checks keep only their result attributes, expiry, extension and
     * message-imprint checks become nested objects, and TimeStamp keeps its text.
     */
    private ASC_TimeStampVO setTimeStampInfo(Element a_objTimeStampNode, String a_strTimeStampType)
    {
        Element obj_elementNode;
        List timeStampChilds;
        ASC_TimeStampVO obj_timeStampVO = new ASC_TimeStampVO();
        obj_timeStampVO.setType(a_strTimeStampType);
        obj_timeStampVO.setResult(a_objTimeStampNode.getAttributeValue("result"));
        timeStampChilds = a_objTimeStampNode.getChildren(); 
        for (Iterator timeStampChildsItr=timeStampChilds.iterator(); timeStampChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) timeStampChildsItr.next();
            if(obj_elementNode.getName().equals("FormatCheck"))
            {
                obj_timeStampVO.setFormatCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("TrustBuildingCheck"))
            {
                obj_timeStampVO.setTrustBuildingCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("ExpiryCheck"))
            {
                obj_timeStampVO.setExpiryCheck(setExpiryCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("ExtensionCheck"))
            {
                obj_timeStampVO.setExtensionCheck(setExtensionCheckForTimeStampInfo(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("SignatureCheck"))
            {
                obj_timeStampVO.setSignatureCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("MessageImprintCheck"))
            {
                obj_timeStampVO.setMessageImprint(setMessageImprintCheck(obj_elementNode));
            } 
            else if(obj_elementNode.getName().equals("NonceCheck"))
            {
                obj_timeStampVO.setNonceCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("TimeStamp"))
            {
                obj_timeStampVO.setTimeStamp(obj_elementNode.getText());
            }           
        }
        return obj_timeStampVO; 
    }
    
    /**
     * Returns one list mixing certificate, Initialisation and WrapUp objects in document order,
     * followed by the trust-build result as a String; callers tell them apart with instanceof. A
     * node without children returns null and gets no String; with children but no TrustBuildCheck
     * the appended String is empty.
     */
    private ArrayList setCertificatePathValidityDetail(Element a_objDetailNode)
    {
        Element obj_elementNode;
        ArrayList list_certificatePathValidatityDetail = null;
        String str_trustBuild = "";
        List detailChilds = a_objDetailNode.getChildren(); 
        for (Iterator deatilChildsItr=detailChilds.iterator(); deatilChildsItr.hasNext();) 
        { 
            if(list_certificatePathValidatityDetail == null)
            {
                list_certificatePathValidatityDetail = new ArrayList();
            }
            obj_elementNode=(Element) deatilChildsItr.next(); 
            if(obj_elementNode.getName().equals("CertificateValidity"))
            {
                list_certificatePathValidatityDetail.add(setCertificateValidity(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("TrustBuildCheck"))
            {
                str_trustBuild = obj_elementNode.getAttributeValue("result");
            }
            else if(obj_elementNode.getName().equals("Initialisation"))
            {
                list_certificatePathValidatityDetail.add(setInitilization(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("WrapUp"))
            {
                list_certificatePathValidatityDetail.add(setWrapUp(obj_elementNode));
            }
        }
        // Appended after the loop so the String is always the last element, after every
        // certificate entry.
        if(list_certificatePathValidatityDetail != null)
        {
            list_certificatePathValidatityDetail.add(str_trustBuild);
        }     
        return list_certificatePathValidatityDetail;
    }
    
    /**
     * Builds one certificate's value object and gives it the next m_iTempId value before reading
     * its children, so its id is lower than the ids of any OCSP entries and responder certificates
     * nested inside it. The checks may appear directly or under BasicCertificateProcessing; when
     * both occur, the later element in document order replaces the earlier value. The final result
     * is adjusted from the revocation check.
     */
    private ASC_CertificateValidityVO setCertificateValidity(Element a_objCertificateValidityNode)
    {
        Element obj_elementNode;
        List certificateValidityChilds;
        List baicCertificateProcessingChilds;
        Element obj_elementNodeBasicProcessing;
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++m_iTempId);
        certificateValidityChilds = a_objCertificateValidityNode.getChildren(); 
        for (Iterator certificateValidityChildsItr=certificateValidityChilds.iterator(); certificateValidityChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) certificateValidityChildsItr.next();
            if(obj_elementNode.getName().equals("SubjectName"))
            {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("Certificate"))
            {
                 // Whitespace around the certificate text is trimmed before it is stored.
                 obj_certificateValidityVO.setCertificate(obj_elementNode.getTextTrim());
            }
            else if(obj_elementNode.getName().equals("CertificateExpiryCheck"))
            {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("ExtensionCheck"))
            {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("CertificateSignatureCheck"))
            {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("RevocationCheck"))
            {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("BasicCertificateProcessing"))
            {
                // The group's own result is stored separately; its children fill the same fields
                // as the direct checks above, plus name, key-usage and explicit-policy checks.
                obj_certificateValidityVO.setBasicCertProcessingResult(obj_elementNode.getAttributeValue("result"));
                baicCertificateProcessingChilds = obj_elementNode.getChildren();
                for(Iterator baicCertificateProcessingItr=baicCertificateProcessingChilds.iterator(); baicCertificateProcessingItr.hasNext();) 
                {
                    obj_elementNodeBasicProcessing=  (Element) baicCertificateProcessingItr.next();
                    if(obj_elementNodeBasicProcessing.getName().equals("CertificateExpiryCheck"))
                    {
                        obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNodeBasicProcessing));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("ExtensionCheck"))
                    {
                        obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNodeBasicProcessing));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("CertificateSignatureCheck"))
                    {
                        obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNodeBasicProcessing));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("RevocationCheck"))
                    {
                        obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNodeBasicProcessing));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("PermittedNamesCheck"))
                    {
                        obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_elementNodeBasicProcessing, obj_certificateValidityVO));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("ExcludedNamesCheck"))
                    {
                        obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_elementNodeBasicProcessing, obj_certificateValidityVO));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("KeyUsagesCheck"))
                    {
                        obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_elementNodeBasicProcessing, obj_certificateValidityVO));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("ExtendedKeyUsagesCheck"))
                    {
                        obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_elementNodeBasicProcessing,obj_certificateValidityVO));
                    }
                    else if(obj_elementNodeBasicProcessing.getName().equals("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull"))
                    {
                        obj_certificateValidityVO.setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(obj_elementNodeBasicProcessing.getAttributeValue("result"));
                    }
                       
                }
            }else if(obj_elementNode.getName().equals("PreparationForNextCertificate"))
            {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }
        // Revocation overrides the result attribute: INDETERMINATE becomes INDETERMINATE, fail or
        // REVOKED becomes fail, any other revocation result leaves the attribute. A certificate
        // marked success with revocation REVOKED is stored as fail.
        if(obj_certificateValidityVO.getRevocationCheck() != null  && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE"))
        {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        }else if(obj_certificateValidityVO.getRevocationCheck() != null  && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("fail") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED") ))
        {
            obj_certificateValidityVO.setResult("fail");
        }
        return obj_certificateValidityVO;
    } 
    
    /**
     * Parser for certificates listed in CRL issuer and OCSP responder detail lists, where every
     * check is a direct child and no BasicCertificateProcessing group or explicit-policy check is
     * read. It uses the same id counter, so these certificates are numbered in document order with
     * the rest. The certificate text is kept untrimmed.
     */
    private ASC_CertificateValidityVO setCertificateValidityWithOutBasic(Element a_objCertificateValidityNode)
    {
        Element obj_elementNode;
        List certificateValidityChilds;
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++m_iTempId);
        certificateValidityChilds = a_objCertificateValidityNode.getChildren(); 
        for (Iterator certificateValidityChildsItr=certificateValidityChilds.iterator(); certificateValidityChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) certificateValidityChildsItr.next();
            
            if(obj_elementNode.getName().equals("SubjectName"))
            {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("Certificate"))
            {
                 obj_certificateValidityVO.setCertificate(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("CertificateExpiryCheck"))
            {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("ExtensionCheck"))
            {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("CertificateSignatureCheck"))
            {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("RevocationCheck"))
            {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("PermittedNamesCheck"))
            {
                obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            }
            else if(obj_elementNode.getName().equals("ExcludedNamesCheck"))
            {
                obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            }
            else if(obj_elementNode.getName().equals("KeyUsagesCheck"))
            {
                obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_elementNode, obj_certificateValidityVO));
            }
            else if(obj_elementNode.getName().equals("ExtendedKeyUsagesCheck"))
            {
                obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_elementNode,obj_certificateValidityVO));
            }else if(obj_elementNode.getName().equals("PreparationForNextCertificate"))
            {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }
        
        // Same revocation override as setCertificateValidity, but a revocation check without a
        // result is tested for null first and leaves the certificate result unchanged.
        if(obj_certificateValidityVO.getRevocationCheck() != null  && obj_certificateValidityVO.getRevocationCheck().getResult() != null && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE"))
        {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        }else if(obj_certificateValidityVO.getRevocationCheck() != null  && obj_certificateValidityVO.getRevocationCheck().getResult() != null && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("fail") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED") ))
        {
            obj_certificateValidityVO.setResult("fail");
        }
        return obj_certificateValidityVO;
    } 
    
    
    /**
     * Records the check's result on the certificate, marks it self-signed with success when a
     * SelfSignedCertificate child is present, and returns the text of every child of each
     * SubjectNames element. The caller stores the returned list as the permitted subject names.
     */
    @SuppressWarnings("unchecked")
    private List setPermittedNamesChecks(Element el_permittedNames,ASC_CertificateValidityVO a_objCertificateValidityVO)
    {
        List permittedNames = new ArrayList();
        String str_result = el_permittedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setPermittedNamesCheckResult(str_result);
        Element obj_elementNode;
        List permittedNamesNodesList = el_permittedNames.getChildren();
        for (Iterator permittedNamesItr = permittedNamesNodesList.iterator(); permittedNamesItr.hasNext();)
        {
            obj_elementNode = (Element)permittedNamesItr.next();
            if(obj_elementNode.getName().equals("SelfSignedCertificate"))
            {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            }
            else if(obj_elementNode.getName().equals("SubjectNames"))
            {
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if(listSubjectName != null && listSubjectName.size() > 0){
                    for(Element ele:listSubjectName){
                        permittedNames.add(ele.getText());
                    }
                }
            }
        }
        return permittedNames;
    }
    
    /**
     * Mirror of setPermittedNamesChecks for excluded names; a SelfSignedCertificate child here
     * also sets the same self-signed result.
     */
    @SuppressWarnings("unchecked")
    private List setExcludedNamesChecks(Element el_excludedNames,ASC_CertificateValidityVO a_objCertificateValidityVO)
    {
        List excludedNames = new ArrayList();
        String str_result = el_excludedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setExcludedNamesCheckResult(str_result);
        Element obj_elementNode;
        List excludedNamesNodesList = el_excludedNames.getChildren();
        for(Iterator excludedNamesItr = excludedNamesNodesList.iterator(); excludedNamesItr.hasNext();)
        {
            obj_elementNode = (Element)excludedNamesItr.next();
            if(obj_elementNode.getName().equals("SelfSignedCertificate"))
            {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            }
            else if(obj_elementNode.getName().equals("SubjectNames"))
            {
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if(listSubjectName != null && listSubjectName.size() > 0){
                    for(Element ele:listSubjectName){
                        excludedNames.add(ele.getText());
                    }
                }
            }
        }
        return excludedNames;
    }
    
    /**
     * Stores the check's result on the certificate and returns each KeyUsage child's text in the
     * display form given by ASC_CommonUtil; other children are ignored.
     */
    @SuppressWarnings("unchecked")
    private List setKeyUsage(Element el_keyUsage,ASC_CertificateValidityVO obj_certificateValidityVO)
    {
        List keyUsage = new ArrayList();
        if(el_keyUsage != null){
            obj_certificateValidityVO.setKeyUsageResult(el_keyUsage.getAttributeValue("result"));
        }
        Element obj_elementNode;
        List keyUsagesNodesList = el_keyUsage.getChildren();
        for(Iterator excludedNamesItr = keyUsagesNodesList.iterator(); excludedNamesItr.hasNext();)
        {
            String str_ku = null;
            obj_elementNode = (Element)excludedNamesItr.next();
            if(obj_elementNode.getName().equals("KeyUsage"))
            {
                str_ku = ASC_CommonUtil.getKeyUsagePrettyFormat(obj_elementNode.getText());
                keyUsage.add(str_ku);
            }
        }
        return keyUsage;
    }
    
    /**
     * Stores the check's result on the certificate and returns each ExtendedKeyUsage child's text
     * in the display form given by ASC_CommonUtil.
     */
    @SuppressWarnings("unchecked")
    private List setExtendedKeyUsage(Element el_eku,ASC_CertificateValidityVO obj_certificateValidityVO)
    {
        List extendedKeyUsage = new ArrayList();
        if(el_eku != null){
            obj_certificateValidityVO.setExtKeyUsageResult(el_eku.getAttributeValue("result"));
        }
        Element obj_elementNode;
        List extendedKeyUsagesNodesList = el_eku.getChildren();
        for(Iterator extendedKeyUsageNamesItr = extendedKeyUsagesNodesList.iterator(); extendedKeyUsageNamesItr.hasNext();)
        {
            String str_eku = null;
            obj_elementNode = (Element)extendedKeyUsageNamesItr.next();
            if(obj_elementNode.getName().equals("ExtendedKeyUsage"))
            {
                str_eku = ASC_CommonUtil.getExtendedKeyUsagePrettyFormat(obj_elementNode.getText());
                extendedKeyUsage.add(str_eku);
            }
        }
        return extendedKeyUsage;
    }
    
    /**
     * Shared by certificate, CRL and OCSP-response signature checks: keeps the result attribute
     * and the SignatureAlgorithm and KeyLength texts.
     */
    private ASC_SignatureCheckVO setSignatureCheck(Element a_objCertificateSignatureCheckNode)
    {
        Element obj_elementNode;
        List certificateSignatureCheckChilds;
        ASC_SignatureCheckVO obj_certificateSignatureCheck = new ASC_SignatureCheckVO();
        obj_certificateSignatureCheck.setResult(a_objCertificateSignatureCheckNode.getAttributeValue("result"));
        certificateSignatureCheckChilds = a_objCertificateSignatureCheckNode.getChildren(); 
        for (Iterator certificateSignatureCheckChildsItr=certificateSignatureCheckChilds.iterator(); certificateSignatureCheckChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) certificateSignatureCheckChildsItr.next();
            if(obj_elementNode.getName().equals("SignatureAlgorithm"))
            {
                obj_certificateSignatureCheck.setSignatureAlgorithm(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("KeyLength"))
            {
                obj_certificateSignatureCheck.setKeyLength(obj_elementNode.getText());
            }
        }
        return obj_certificateSignatureCheck;
    }
    
    /**
     * Builds a revocation check from CRL, OCSP and CertificateStatusCheck children. The result is
     * decided in three steps: children in document order set it, a parsed CRL's result then
     * replaces it, and a status of INDETERMINATE or REVOKED finally replaces everything. Example:
     * OCSP result success with status REVOKED gives REVOKED; a CRL result success with status good
     * gives success. With no such children the result and type stay null.
     */
    private ASC_RevocationCheckVO setRevocationCheck(Element a_objRevocationCheckNode)
    {
        Element obj_elementNode;
        List revocationCheckChilds;
        ASC_RevocationCheckVO obj_revocationCheckVO = new ASC_RevocationCheckVO();
        revocationCheckChilds = a_objRevocationCheckNode.getChildren(); 
        for (Iterator revocationCheckChildsItr=revocationCheckChilds.iterator(); revocationCheckChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) revocationCheckChildsItr.next();
            // When both CRL and OCSP children are present, the type is that of the later one,
            // which decides the chain getCertificateFromRevocationInfo follows.
            if(obj_elementNode.getName().equals("CRL"))
            {
                obj_revocationCheckVO.setRevocationType("CRL");
                obj_revocationCheckVO.setCrlValidity(setCrlValidity(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("OCSP"))
            {
                obj_revocationCheckVO.setRevocationType("OCSP");
                ASC_OcspValidityVO obj_ocspValidityVO = setOcspValidity(obj_elementNode);
                obj_revocationCheckVO.setResult(obj_ocspValidityVO.getResult());
                obj_revocationCheckVO.setOcspValidity(obj_ocspValidityVO);
            }else if(obj_elementNode.getName().equals("CertificateStatusCheck"))
            {
                obj_revocationCheckVO.setCertificateStatusCheck(obj_elementNode.getTextTrim());
                obj_revocationCheckVO.setResult(obj_elementNode.getTextTrim());
            }
        }
        // The CRL result wins over an OCSP result or status text set during the loop, even when
        // the CRL element came first.
        if(obj_revocationCheckVO != null  && obj_revocationCheckVO.getCrlValidity() != null)
        {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCrlValidity().getResult());
        }
        
        // Compared ignoring case, and the status text itself, as written in the XML, becomes the
        // result.
        if("INDETERMINATE".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck()) || "REVOKED".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck()))
        {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCertificateStatusCheck());
        }
        
        return obj_revocationCheckVO;
    }
    
    /**
     * Builds CRL data and its validity checks. Issuer certificates come either from one
     * crlIssuerValidity element, parsed with setCertificateValidity, or from every child of
     * CrlIssuerCertificateValidityDetail, parsed without the basic-processing group; a later
     * element replaces the earlier list. After parsing, the CRL result is replaced by the
     * revocation result of each issuer that has one, so the last such issuer decides: issuers A
     * with fail and B without a check give fail.
     */
    private ASC_CrlValidityVO setCrlValidity(Element a_objCrlValidityNode)
    {
        Element obj_elementNode;
        Element obj_tempNode;
        List crlValidityChilds;
        List validityChilds;
        ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
        crlValidityChilds = a_objCrlValidityNode.getChildren(); 
        for (Iterator crlValidityChildsItr=crlValidityChilds.iterator(); crlValidityChildsItr.hasNext();) 
        {
            obj_elementNode=  (Element) crlValidityChildsItr.next();
            if(obj_elementNode.getName().equals("CrlNumber"))
            {
                obj_crlValidityVO.setCrlNumber(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("IssuerName"))
            {
                obj_crlValidityVO.setIssuerName(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("ThisUpdate"))
            {
                obj_crlValidityVO.setThisUpdate(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("NextUpdate"))
            {
                obj_crlValidityVO.setNextUpdate(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("CrlValidity"))
            {
                // The result attribute of CrlValidity is the starting value; the issuer loop after
                // parsing may replace it.
                obj_crlValidityVO.setResult(obj_elementNode.getAttributeValue("result"));
                validityChilds = obj_elementNode.getChildren();
                for(Iterator validityChildsItr=validityChilds.iterator(); validityChildsItr.hasNext();) 
                {
                   obj_tempNode = (Element) validityChildsItr.next();
                   if(obj_tempNode.getName().equals("CrlSignatureCheck"))
                   {
                       obj_crlValidityVO.setCrlSignatureCheck(setSignatureCheck(obj_tempNode));
                   }
                   else if(obj_tempNode.getName().equals("CrlExpiryCheck"))
                   {
                    obj_crlValidityVO.setCrlExpiryCheck(setExpiryCheck(obj_tempNode));
                   }
                   else if(obj_tempNode.getName().equals("crlIssuerValidity"))
                   {
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        obj_lstIsserCerficateValidity.add(setCertificateValidity(obj_tempNode));
                        obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                   } 
                   else if(obj_tempNode.getName().equals("CrlIssuerCertificateValidityDetail"))
                   {
                        List lst_issuerCertificateValidity = obj_tempNode.getChildren();
                        if(lst_issuerCertificateValidity != null && lst_issuerCertificateValidity.size() > 0)
                        {
                            Element obj_certValidity = null;
                            ASC_CertificateValidityVO obj_certificateValidityVO = null;
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for(int i = 0; i < lst_issuerCertificateValidity.size(); i++)
                            {
                                obj_certValidity = (Element)lst_issuerCertificateValidity.get(i);
                                // Every child of the detail element is parsed as a certificate
                                // whatever its name, and each takes an id from the shared counter.
                                obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                            }
                            obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                   }
                }
            }
        }
        // Issuers are visited in list order and each one with a revocation check overwrites the
        // result, so A with success and B with INDETERMINATE give INDETERMINATE.
        if(obj_crlValidityVO != null && obj_crlValidityVO.getIssuerCertificateValidity() != null && obj_crlValidityVO.getIssuerCertificateValidity().size() > 0)
        {
            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = obj_crlValidityVO.getIssuerCertificateValidity();
            for(int i = 0; i < obj_lstIsserCerficateValidity.size(); i++)
            {
                ASC_CertificateValidityVO obj_certValidityVo = obj_lstIsserCerficateValidity.get(i);
                if(obj_certValidityVo != null && obj_certValidityVo.getRevocationCheck() != null)
                {
                    obj_crlValidityVO.setResult(obj_certValidityVo.getRevocationCheck().getResult());
                }
            }
        }
        return obj_crlValidityVO;
    }
    
    /**
     * Builds one OCSP entry and gives it the next m_iTempId value before reading children, so
     * nested responder certificates get higher ids; this id is what viewOcspRequestResponse and
     * the export actions match. Request and response are kept as trimmed text for later decoding.
     * The result starts from the OcspValidity attribute and is then adjusted by the responder
     * certificates.
     */
    private ASC_OcspValidityVO setOcspValidity(Element a_objOcspValidityNode)
    {
        Element obj_elementNode;
        Element obj_tempNode;
        List ocspValidityChilds;
        List validityChilds;
        ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
        obj_ocspValidityVO.setOcspId(++m_iTempId);
        ocspValidityChilds = a_objOcspValidityNode.getChildren(); 
        for (Iterator ocspValidityChildsItr=ocspValidityChilds.iterator(); ocspValidityChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) ocspValidityChildsItr.next();
            if(obj_elementNode.getName().equals("ResponderID"))
            {
                obj_ocspValidityVO.setResponderId(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("ProducedAt"))
            {
                obj_ocspValidityVO.setProducedAt(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("SingleResponse"))
            {
                // Only the listed SingleResponse fields are kept; when several SingleResponse
                // elements occur, later values overwrite earlier ones.
                Element obj_singleResponseNode;
                List singleResponseChilds = obj_elementNode.getChildren();
                for(Iterator singleResponseChildsItr = singleResponseChilds.iterator(); singleResponseChildsItr.hasNext();)
                {  
                    obj_singleResponseNode = (Element)singleResponseChildsItr.next();
                    if(obj_singleResponseNode.getName().equals("CertificateSerialNumber"))
                    {
                        obj_ocspValidityVO.setCertificateSerialNumber(obj_singleResponseNode.getText());
                    }
                    else if(obj_singleResponseNode.getName().equals("ThisUpdate"))
                    {
                        obj_ocspValidityVO.setThisUpdate(obj_singleResponseNode.getText());
                    }
                    else if(obj_singleResponseNode.getName().equals("NextUpdate"))
                    {
                        obj_ocspValidityVO.setNextUpdate(obj_singleResponseNode.getText());
                    }
                    else if(obj_singleResponseNode.getName().equals("HashAlgorithm"))
                    {
                        obj_ocspValidityVO.setHashAlgorithm(obj_singleResponseNode.getText());
                    }
                    else if(obj_singleResponseNode.getName().equals("IssuerNameHash"))
                    {
                        obj_ocspValidityVO.setIssuerNameHash(obj_singleResponseNode.getText());
                    }
                    else if(obj_singleResponseNode.getName().equals("IssuerKeyHash"))
                    {
                        obj_ocspValidityVO.setIssuerKeyHash(obj_singleResponseNode.getText());
                    }
                } 
            }
            else if(obj_elementNode.getName().equals("OcspRequest"))
            {
                obj_ocspValidityVO.setOcspRequest(obj_elementNode.getTextTrim());
            }
            else if(obj_elementNode.getName().equals("OcspResponse"))
            {
                 obj_ocspValidityVO.setOcspResponse(obj_elementNode.getTextTrim());
            }
            else if(obj_elementNode.getName().equals("OcspValidity"))
            {
                // The attribute sets the starting result; responder certificate results parsed
                // below may replace it.
                obj_ocspValidityVO.setResult(obj_elementNode.getAttributeValue("result"));
                validityChilds = obj_elementNode.getChildren();
                for(Iterator validityChildsItr=validityChilds.iterator(); validityChildsItr.hasNext();) 
                {
                   obj_tempNode = (Element) validityChildsItr.next();
                   if(obj_tempNode.getName().equals("OcspResponseSignatureCheck"))
                   {
                       obj_ocspValidityVO.setOcspResponseSignatureCheck(setSignatureCheck(obj_tempNode));
                   }
                   else if(obj_tempNode.getName().equals("OcspResponderCertificateValidity"))
                   {
                        // A single responder element replaces the result with that certificate's
                        // result unconditionally, so a responder marked fail turns an OCSP result
                        // of success into fail.
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidity(obj_tempNode);
                        obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                        obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());
                   }
                   else if(obj_tempNode.getName().equals("OcspResponderCertificateValidityDetail"))
                   {
                        // Every child of the detail element is parsed as a certificate whatever
                        // its name.
                        List list_ocspRespCertValidityDetail = obj_tempNode.getChildren();
                        if(list_ocspRespCertValidityDetail != null && list_ocspRespCertValidityDetail.size() > 0)
                        {
                            Element obj_certValidity = null;
                            ASC_CertificateValidityVO obj_certificateValidityVO = null;
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for(int i = 0; i < list_ocspRespCertValidityDetail.size(); i++)
                            {
                                obj_certValidity = (Element)list_ocspRespCertValidityDetail.get(i);
                                obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                                // Each responder result is adopted until the result becomes
                                // INDETERMINATE or fail, which then sticks: success, fail, success
                                // gives fail, and a starting fail is never replaced.
                                if(!"INDETERMINATE".equalsIgnoreCase(obj_ocspValidityVO.getResult()) && !"fail".equalsIgnoreCase(obj_ocspValidityVO.getResult())){
                                    obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());   
                                }
                            }
                            obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                   }
                }
            }
        }
        return obj_ocspValidityVO;
    }
    
    /**
     * Builds extension checks for KeyUsage, BasicConstraint and CertificatePolicies. Each item
     * list is created when the first child of any name is seen, so an element with children but no
     * matching items yields an empty list and one without children leaves the items unset. For
     * policies only PolicyId texts inside PolicyInformation elements are collected, all into one
     * list.
     */
    private ASC_ExtensionCheckVO setExtensionCheck(Element a_objExtensionCheckNode)
    {
        Element obj_elementNode;
        List extensionCheckChilds;
        ASC_ExtensionCheckVO obj_extensionCheckVO = new ASC_ExtensionCheckVO();
        obj_extensionCheckVO.setResult(a_objExtensionCheckNode.getAttributeValue("result"));
        extensionCheckChilds = a_objExtensionCheckNode.getChildren(); 
        for (Iterator extensionCheckChildsItr=extensionCheckChilds.iterator(); extensionCheckChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) extensionCheckChildsItr.next();
            if(obj_elementNode.getName().equals("KeyUsage"))
            {
                ArrayList list_keyUsageItems = null;
                obj_extensionCheckVO.setKeyUsageResult(obj_elementNode.getAttributeValue("result"));
                List keyUsageChilds = obj_elementNode.getChildren();
                for(Iterator keyUsageChildsItr= keyUsageChilds.iterator(); keyUsageChildsItr.hasNext();)
                {
                    if(list_keyUsageItems == null)
                    {
                        list_keyUsageItems = new ArrayList();
                    }
                    Element obj_keyUsageItemNode = (Element) keyUsageChildsItr.next();
                    if(obj_keyUsageItemNode.getName().equals("KeyUsageItem"))
                    {
                        list_keyUsageItems.add(obj_keyUsageItemNode.getText());
                    }
                }
                if(list_keyUsageItems != null)
                {
                    obj_extensionCheckVO.setKeyUsageItems(list_keyUsageItems);
                }
            }
            else if(obj_elementNode.getName().equals("BasicConstraint"))
            {
                ArrayList list_basicConstraintItems = null;
                obj_extensionCheckVO.setBasicConstraintResult(obj_elementNode.getAttributeValue("result"));
                List basicConstraintChilds = obj_elementNode.getChildren();
                for(Iterator basicConstraintChildsItr=basicConstraintChilds.iterator(); basicConstraintChildsItr.hasNext();)
                { 
                    if(list_basicConstraintItems == null)
                    {
                        list_basicConstraintItems = new ArrayList();
                    }
                    Element obj_basicConstrainItemNode = (Element) basicConstraintChildsItr.next();
                    if(obj_basicConstrainItemNode.getName().equals("BasicConstraintItem"))
                    {
                        list_basicConstraintItems.add(obj_basicConstrainItemNode.getText());
                    }
                }
                if(list_basicConstraintItems != null)
                {
                    obj_extensionCheckVO.setBasicConstraintItems(list_basicConstraintItems);
                }
            }
            else if(obj_elementNode.getName().equals("CertificatePolicies"))
            {
               ArrayList list_certificatePoliciesItems = null;
               obj_extensionCheckVO.setCertificatePoliciestResult(obj_elementNode.getAttributeValue("result"));
               Element obj_policyInformationNode;
               List certificatePolicyChilds = obj_elementNode.getChildren();
               for(Iterator certificatePolicyChildsItr= certificatePolicyChilds.iterator(); certificatePolicyChildsItr.hasNext();)
               {
                    obj_policyInformationNode = (Element) certificatePolicyChildsItr.next();
                    if(obj_policyInformationNode.getName().equals("PolicyInformation"))
                    {
                        Element obj_policyIdNode;
                        List policyInformationChilds = obj_policyInformationNode.getChildren();
                        for(Iterator policyInformationChildsItr=policyInformationChilds.iterator(); policyInformationChildsItr.hasNext();)
                        {
                            if(list_certificatePoliciesItems == null)
                            {
                                list_certificatePoliciesItems = new ArrayList(); 
                            }
                            obj_policyIdNode = (Element) policyInformationChildsItr.next();
                            if(obj_policyIdNode.getName().equals("PolicyId"))
                            {
                                list_certificatePoliciesItems.add(obj_policyIdNode.getText());
                            }
                        }
                    }   
               }
               if(list_certificatePoliciesItems != null)
               {
                    obj_extensionCheckVO.setCertificatePoliciestItems(list_certificatePoliciesItems);
               }
            }
        }
        return obj_extensionCheckVO;
    }
    
    /**
     * Keeps the result attribute and the ValidFrom and ValidTo texts as written; no date parsing
     * happens here.
     */
    private ASC_ExpiryCheckVO setExpiryCheck(Element a_objCertificateExpiryCheckNode)
    {
        Element obj_elementNode;
        List certificateExpiryChilds;
        ASC_ExpiryCheckVO obj_certificateExpiryCheckVO =  new ASC_ExpiryCheckVO();
        obj_certificateExpiryCheckVO.setResult(a_objCertificateExpiryCheckNode.getAttributeValue("result"));
        certificateExpiryChilds = a_objCertificateExpiryCheckNode.getChildren(); 
        for (Iterator certificateExpiryChildsItr=certificateExpiryChilds.iterator(); certificateExpiryChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) certificateExpiryChildsItr.next();
            if(obj_elementNode.getName().equals("ValidFrom"))
            {
                obj_certificateExpiryCheckVO.setFromDate(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("ValidTo"))
            {
                obj_certificateExpiryCheckVO.setToDate(obj_elementNode.getText());
            }
        }
        return obj_certificateExpiryCheckVO;
    }
    
    /**
     * Builds the path initialisation values. ExplicitPolicy, InhibitAnyPolicy and PolicyMappings
     * are read from an InitialValue child, which these elements are expected to contain, since
     * getChild returns null when it is absent and getText is then called on it. Subject name lists
     * are filled into the object by the helpers.
     */
    private ASC_InitialisationVO setInitilization(Element a_objInitializationNode)
    {
        Element obj_elementNode;
        List initializationChildList;
        ASC_InitialisationVO obj_initialisationVO =  new ASC_InitialisationVO();
        obj_initialisationVO.setResult(a_objInitializationNode.getAttributeValue("result"));
        initializationChildList = a_objInitializationNode.getChildren(); 
        for (Iterator initializationChildsItr=initializationChildList.iterator(); initializationChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) initializationChildsItr.next();
            if(obj_elementNode.getName().equals("ValidPolicyTree"))
            {
                obj_initialisationVO.setValidPolicyTree(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("PermittedSubjectNames"))
            {
                setPermittedNames(obj_elementNode, obj_initialisationVO);
            }
            else if(obj_elementNode.getName().equals("ExcludedSubjectNames"))
            {
                setExcludedSubjectNames(obj_elementNode, obj_initialisationVO);
            }
            else if(obj_elementNode.getName().equals("ExplicitPolicy"))
            {
                obj_initialisationVO.setExplicitPolicy(obj_elementNode.getChild("InitialValue").getText());
            }
            else if(obj_elementNode.getName().equals("InhibitAnyPolicy"))
            {
                obj_initialisationVO.setInhibitAnyPolicy(obj_elementNode.getChild("InitialValue").getText());
            }
            else if(obj_elementNode.getName().equals("PolicyMappings"))
            {
                obj_initialisationVO.setPolicyMappings(obj_elementNode.getChild("InitialValue").getText());
            }
            else if(obj_elementNode.getName().equals("PathLength"))
            {
                obj_initialisationVO.setPathLength(obj_elementNode.getText());
            }
        }
        return obj_initialisationVO;
    }
  
    /**
     * Collects the text of each SubjectName child into the passed object, replacing any earlier
     * list; the returned object is the same instance, and the caller ignores the return value.
     */
    @SuppressWarnings("unchecked")
    private ASC_InitialisationVO setPermittedNames(Element a_objInitializationNode, ASC_InitialisationVO a_initialisationVO)
    {
        Element obj_elementNode;
        List permittedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List subjectNamesNodesList = a_objInitializationNode.getChildren();
        for(Iterator subjectNamesItr = subjectNamesNodesList.iterator(); subjectNamesItr.hasNext();) 
        {
            obj_elementNode = (Element)subjectNamesItr.next();
            if(obj_elementNode.getName().equals("SubjectName"))
            {
                permittedNames.add(obj_elementNode.getText());
            }
        }
        obj_initialisationVO.setPermittedSubjectNames(permittedNames);
        return obj_initialisationVO;
    }
    
    /**
     * Same as setPermittedNames but for excluded names; the passed object is changed in place.
     */
    @SuppressWarnings("unchecked")
    private ASC_InitialisationVO setExcludedSubjectNames(Element a_objInitializationNode,  ASC_InitialisationVO a_initialisationVO)
    {
        Element obj_elementNode;
        List excludedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List subjectNamesNodesList = a_objInitializationNode.getChildren();
        for(Iterator subjectNamesItr = subjectNamesNodesList.iterator(); subjectNamesItr.hasNext();) 
        {
            obj_elementNode = (Element)subjectNamesItr.next();
            if(obj_elementNode.getName().equals("SubjectName"))
            {
                excludedNames.add(obj_elementNode.getText());
            }
        }
        obj_initialisationVO.setExcludedSubjectNames(excludedNames);
        return obj_initialisationVO;
    }
    
    /**
     * Keeps the wrap-up result and, when present, the result of its explicit-policy child; without
     * that child the second result stays unset.
     */
    private ASC_WrapUpVO setWrapUp(Element a_objWrapUpNode)
    {
        ASC_WrapUpVO obj_wrapUpVO =  new ASC_WrapUpVO();
        obj_wrapUpVO.setResult(a_objWrapUpNode.getAttributeValue("result"));
        Element el_explicitPolicyGreater = a_objWrapUpNode.getChild("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
        if(el_explicitPolicyGreater != null)
        {
            obj_wrapUpVO.setResultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(el_explicitPolicyGreater.getAttributeValue("result"));
        }
        return obj_wrapUpVO;
    }
    
    /**
     * Timestamp variant of the extension check: only ExtendedKeyUsage is read, and only its
     * children named ExtendeKeyUsageItem are collected, under the same lazy list rule as
     * setExtensionCheck.
     */
    private ASC_ExtensionCheckVO setExtensionCheckForTimeStampInfo(Element a_objExtensionCheckNode)
    {
        Element obj_elementNode;
        List extensionCheckChilds;
        ASC_ExtensionCheckVO obj_extensionCheckVO = new ASC_ExtensionCheckVO();
        obj_extensionCheckVO.setResult(a_objExtensionCheckNode.getAttributeValue("result"));
        extensionCheckChilds = a_objExtensionCheckNode.getChildren(); 
        for (Iterator extensionCheckChildsItr=extensionCheckChilds.iterator(); extensionCheckChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) extensionCheckChildsItr.next();
            if(obj_elementNode.getName().equals("ExtendedKeyUsage"))
            {
                ArrayList list_keyUsageItems = null;
                obj_extensionCheckVO.setExtendedKeyUsageResult(obj_elementNode.getAttributeValue("result"));
                List keyUsageChilds = obj_elementNode.getChildren();
                for(Iterator keyUsageChildsItr= keyUsageChilds.iterator(); keyUsageChildsItr.hasNext();)
                {
                    if(list_keyUsageItems == null)
                    {
                        list_keyUsageItems = new ArrayList();
                    }
                    Element obj_keyUsageItemNode = (Element) keyUsageChildsItr.next();
                    if(obj_keyUsageItemNode.getName().equals("ExtendeKeyUsageItem"))
                    {
                        list_keyUsageItems.add(obj_keyUsageItemNode.getText());
                    }
                }
                if(list_keyUsageItems != null)
                {
                    obj_extensionCheckVO.setExtendedKeyUsageItems(list_keyUsageItems);
                }
            }
        }
        return obj_extensionCheckVO;
    }
    
    /**
     * Keeps the imprint check's result, hash algorithm and hash text as written.
     */
    private ASC_MessageImprintCheckVO setMessageImprintCheck(Element a_objMessageImprintCheckCheckNode)
    {
        Element obj_elementNode;
        List messageImprintChilds;
        ASC_MessageImprintCheckVO obj_messageImprintCheckVO =  new ASC_MessageImprintCheckVO();
        obj_messageImprintCheckVO.setResult(a_objMessageImprintCheckCheckNode.getAttributeValue("result"));
        messageImprintChilds = a_objMessageImprintCheckCheckNode.getChildren(); 
        for (Iterator messageImprintChildsItr=messageImprintChilds.iterator(); messageImprintChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) messageImprintChildsItr.next();
            if(obj_elementNode.getName().equals("HashAlgorithm"))
            {
                obj_messageImprintCheckVO.setHashAlgo(obj_elementNode.getText());
            }
            else if(obj_elementNode.getName().equals("Hash"))
            {
                obj_messageImprintCheckVO.setHash(obj_elementNode.getText());
            }
        }
        return obj_messageImprintCheckVO;
    }
    
    
    /**
     * Builds the embedded revocation check. Certificates are parsed with setCertificateValidity
     * and take ids from the shared counter; the list stays null when there is no
     * CertificateValidity child, and the lookup actions then find no certificates here.
     * Initialisation and WrapUp are kept as separate objects, not in the list, unlike
     * setCertificatePathValidityDetail.
     */
    private ASC_EmbeddedRevocationCheckVO setEmbeddedRevocationCheck(Element a_objEmbeddedRevocationNode)
    {
        Element obj_elementNode;
        ArrayList list_certificateValidatity = null;
        List list_embeddedRevocationCheckChilds;
        ASC_EmbeddedRevocationCheckVO obj_embeddedRevocationCheckVO =  new ASC_EmbeddedRevocationCheckVO();
        obj_embeddedRevocationCheckVO.setResult(a_objEmbeddedRevocationNode.getAttributeValue("result"));
        list_embeddedRevocationCheckChilds = a_objEmbeddedRevocationNode.getChildren(); 
        for (Iterator embeddedRevocationCheckChildsItr=list_embeddedRevocationCheckChilds.iterator(); embeddedRevocationCheckChildsItr.hasNext();) 
        {
            obj_elementNode = (Element) embeddedRevocationCheckChildsItr.next();
            if(obj_elementNode.getName().equals("CertificateValidity"))
            {
                if(list_certificateValidatity == null)
                {
                    list_certificateValidatity = new ArrayList();
                }
               list_certificateValidatity.add(setCertificateValidity(obj_elementNode));
            }
            else if(obj_elementNode.getName().equals("TrustBuildCheck"))
            {
               obj_embeddedRevocationCheckVO.setTrustBuildCheck(obj_elementNode.getAttributeValue("result"));
            }
            else if(obj_elementNode.getName().equals("Initialisation"))
            {
               obj_embeddedRevocationCheckVO.setInitialisationVO(setInitilization(obj_elementNode)); 
            }
            else if(obj_elementNode.getName().equals("WrapUp"))
            {
                obj_embeddedRevocationCheckVO.setWrapUpVO(setWrapUp(obj_elementNode)); 
            }
        }
        obj_embeddedRevocationCheckVO.setCertificatePathValidatityDetail(list_certificateValidatity);
        return obj_embeddedRevocationCheckVO;
    }
    
    /**
     * Keeps the overall result and each sub-check result. For
     * CriticalAndNonCriticalExtensionsCheck the text of every child, whatever its name, is
     * collected as an extension OID; every child name is logged at debug level.
     */
    private ASC_PreparationForNextCertificateVO setPreparationForNextCertificate(Element a_objEelement)
    {
        ASC_PreparationForNextCertificateVO obj_prepForNextCertVO =  new ASC_PreparationForNextCertificateVO();
        obj_prepForNextCertVO.setOverAllResult(a_objEelement.getAttributeValue("result"));
        List<Element> lstPrepForNextCert = a_objEelement.getChildren();
        for(Element obj_element: lstPrepForNextCert)
        {
            m_logger.logDebug("preperaton for next cert elemnet  "+obj_element.getName());
            if(obj_element.getName().equals("PolicyMappingExtensionPresent"))
            {
                obj_prepForNextCertVO.setPolicyMappingExtensionPresentResult(obj_element.getAttributeValue("result"));
                Element ele = obj_element.getChild("AnyPolicyNotPresentSubjectIssuerDomain");
                if(ele != null)
                {
                    obj_prepForNextCertVO.setAnyPolicyNotPresentSubjectIssuerDomainResult(ele.getAttributeValue("result"));
                }
            }else if(obj_element.getName().equals("CaCertificateCheck"))
            {
                obj_prepForNextCertVO.setCaCertificateCheckResult(obj_element.getAttributeValue("result"));
            }else if(obj_element.getName().equals("MaxPathLengthCheck"))
            {
                obj_prepForNextCertVO.setMaxPathLengthCheckResult(obj_element.getAttributeValue("result"));
            }else if(obj_element.getName().equals("KeyCertSignSet"))
            {
                obj_prepForNextCertVO.setKeyCertSignSetResult(obj_element.getAttributeValue("result"));
            }else if(obj_element.getName().equals("CriticalAndNonCriticalExtensionsCheck"))
            {
                obj_prepForNextCertVO.setCriticalAndNonCriticalExtensionsCheckResult(obj_element.getAttributeValue("result"));
                List<Element> lstExtensionOIDs = obj_element.getChildren();
                List<String> lstExtensionsTemp = new ArrayList<String>();
                for(Element ele:lstExtensionOIDs){
                    lstExtensionsTemp.add(ele.getText());
                }
                obj_prepForNextCertVO.setExtensionOIDs(lstExtensionsTemp);
            }
        }
        return obj_prepForNextCertVO;
    }
 
    
 /**
  * Loads the row named by the logID and logMode parameters and places its decoded input document
  * in the session key xml, with contenttype pdf or xml. PDF and PAdES types keep the raw bytes;
  * any other type is turned into a String using the platform default charset. An empty document
  * stores null with contenttype xml. Errors are logged and viewXML is returned either way.
  */
 public String viewInputDocument() throws Exception
 {
     ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
     
     try
     {
        String inputDocument = null;
        requestID = request.getParameter("logID");
        Long id = new Long(requestID);
        HttpSession obj_session = request.getSession(false);
        Object logs = null;
        list_TransactionLogs = null;
        String transactionContentType = null;
        obj_session.removeAttribute("contenttype");
        
        // The table comes from the logMode parameter rather than the form, as in the other
        // single-row viewers.
        m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", request.getParameter("logMode"))[0];
        list_TransactionLogs = obj_DAO.loadTransactionsLog(id, m_strTableName);
     
         logs=list_TransactionLogs.get(0);

            if(logs != null)
            {
            inputDocument=(String)ASC_Util.invokeMethod(logs, "getInputDocument", null, null);
            transactionContentType=(String)ASC_Util.invokeMethod(logs, "getSignatureType", null, null);
            
            if(inputDocument != null && !inputDocument.equals(""))
            {  
                // Compared as whole values, ignoring case, unlike the contains test in the list
                // copy methods, so PAdES-BASELINE is shown as xml here; a null signature type with
                // a document present throws, and the catch returns viewXML.
                if(transactionContentType.equalsIgnoreCase("PDF") || transactionContentType.equalsIgnoreCase("PAdES"))
                {
                    transactionContentType = "pdf";
                    obj_session.setAttribute("xml", ASC_Util.decode(inputDocument));
                }
                else
                {
                    transactionContentType = "xml";
                    obj_session.setAttribute("xml", new String(ASC_Util.decode(inputDocument)));
                }
            }
            else
            {
                // contenttype is still set, to xml, so the page can show an empty XML view instead
                // of missing data.
                transactionContentType = "xml";
                obj_session.setAttribute("xml", null);
            }
            obj_session.setAttribute("contenttype", transactionContentType);
            }
        }
     catch(Exception ex)
        {
            m_logger.logException("Exception occurred :", ex);
            return "viewXML";
        }
     finally
        {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
 
     return "viewXML"; 
 }
 
/**
 * Output-document twin of viewInputDocument with the same parameters, content-type rules and
 * session keys.
 */
public String viewOutputDocument() throws Exception
{
    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO(); 
   
    try
    {
        String outputDocument = null;
        requestID = request.getParameter("logID");
        Long id = new Long(requestID);
        HttpSession obj_session = request.getSession(false);
        Object logs = null;
        list_TransactionLogs = null;
        String transactionContentType = null;
        obj_session.removeAttribute("contenttype");
        m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", request.getParameter("logMode"))[0];
        list_TransactionLogs = obj_DAO.loadTransactionsLog(id, m_strTableName);
    
        logs=list_TransactionLogs.get(0);

         if(logs != null)
         {
         outputDocument=(String)ASC_Util.invokeMethod(logs, "getOutputDocument", null, null);
         transactionContentType=(String)ASC_Util.invokeMethod(logs, "getSignatureType", null, null);
         
         if(outputDocument != null && !outputDocument.equals(""))
         {  
             if(transactionContentType.equalsIgnoreCase("PDF") || transactionContentType.equalsIgnoreCase("PAdES"))
             {
                transactionContentType = "pdf";
                obj_session.setAttribute("xml", ASC_Util.decode(outputDocument));
             }
             else
             {
                transactionContentType = "xml";
                obj_session.setAttribute("xml", new String(ASC_Util.decode(outputDocument)));
             }
         }
         else
         {
            transactionContentType = "xml";
            obj_session.setAttribute("xml", null);
         }
         obj_session.setAttribute("contenttype", transactionContentType);
         }
   }
    catch(Exception ex)
    {
        m_logger.logException("Exception occurred :", ex);
        return "viewXML";
    }
    finally
    {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
    }
    return "viewXML"; 
 }

/**
 * Writes the decoded input document of the row named by rdRequestID to temp/InputDocument.p7c
 * under the installation directory from ASC_AdvancedSettings, and points the session keys
 * fileName, dataType and file at it. The file path, not the bytes, is stored under file. When the
 * row has no input document, the text Requested data not found is written to the same file.
 * exportReport is returned on every path.
 */
public String exportInputDocument() throws Exception
{
        
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try
        {   
                requestID = request.getParameter("rdRequestID");
                Long id = new Long(requestID);
                HttpSession obj_session = request.getSession(false);
                Object logs = null;
                list_TransactionLogs = null;
                String inputDocument = null;
                String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                String str_filePath = str_appPath+"/temp/InputDocument.p7c";  
                // The table follows the form's archiving mode, not a request parameter, unlike the
                // view actions.
                m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode())[0];
                list_TransactionLogs = obj_DAO.loadTransactionsLog(id, m_strTableName);
                logs=list_TransactionLogs.get(0);
                // The exporter is created before the document is checked, because both branches
                // write to it; addData is always followed by notifyComplete.
                ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath); 
        
                inputDocument = (String)ASC_Util.invokeMethod(logs,"getInputDocument", null, null);
                if(inputDocument != null && !inputDocument.equals(""))
                {
                    obj_session.setAttribute("fileName", "InputDocument.p7c");
                    obj_session.setAttribute("dataType", "fileData");
                    obj_session.setAttribute("file", str_filePath);
                    obj_dataExporter.addData(ASC_Util.decode(inputDocument));
        
                    obj_dataExporter.notifyComplete();

                }
                else
                {
                    obj_session.setAttribute("fileName", "InputDocument.p7c");
                    obj_session.setAttribute("dataType", "fileData");
                    obj_session.setAttribute("file", str_filePath);
                    obj_dataExporter.addData("Requested data not found ".getBytes());
                    obj_dataExporter.notifyComplete();
                }
            }
        
        catch(Exception ex)
        {
            m_logger.logException("Exception occurred :", ex);
            return "exportReport";
        }
         finally
        {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        
        return "exportReport";
    }

   /**
    * Output-document twin of exportInputDocument, writing to temp/OutputDocument.p7c with the same
    * session keys and the same placeholder text for an empty document.
    */
   public String exportOutputDocument() throws Exception
    {
        
            ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        
            try
            {   
                requestID = request.getParameter("rdRequestID");
                Long id = new Long(requestID);
                HttpSession obj_session = request.getSession(false);
                Object logs = null;
                list_TransactionLogs = null;
                String outputDocument = null;
                String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                String str_filePath = str_appPath+"/temp/OutputDocument.p7c"; 
                    
                m_strTableName = getTableName("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", m_objTransactionLogsForm.getArchivingLogMode())[0];
                list_TransactionLogs = obj_DAO.loadTransactionsLog(id, m_strTableName);
                logs=list_TransactionLogs.get(0);
                    
			    ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath); 
                    
				outputDocument = (String)ASC_Util.invokeMethod(logs,"getOutputDocument", null, null);
				if(outputDocument != null && !outputDocument.equals(""))
				{
					obj_session.setAttribute("fileName", "OutputDocument.p7c");
					obj_session.setAttribute("file", str_filePath);
				    obj_session.setAttribute("dataType", "fileData");
					obj_dataExporter.addData(ASC_Util.decode(outputDocument));  

					obj_dataExporter.notifyComplete();
				}
				else
				{
					obj_session.setAttribute("fileName", "OutputDocument.p7c");
					obj_session.setAttribute("file", str_filePath);
				    obj_session.setAttribute("dataType", "fileData");
					obj_dataExporter.addData("Requested data not found ".getBytes());
					obj_dataExporter.notifyComplete();
				}
			}
            
            catch(Exception ex)
            {
                m_logger.logException("Exception occurred :", ex);
				return "exportReport";
            }
            finally
            {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
            }
            return "exportReport";
    }
}

/*
 * Renders encoded OCSP requests and responses as HTML fragments for display, using the IAIK OCSP
 * classes to parse the bytes. ocspRequest and ocspResponse each parse their input, walk the parsed
 * structure (cert IDs, per-entry and whole-message extensions, signature) and append labelled
 * lines joined by br tags. Text taken from the parsed structures goes through escapeHtml before it
 * is appended. The parsed request and response and the request text are kept in fields, so each
 * call replaces what the previous call left there. The private extension helpers read values out
 * of a certificate's detailed text dump at fixed character offsets.
 */
package com.dalvovia.adss.console.verification.logs;

import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;

import java.util.Enumeration;
import java.util.Vector;

public class ASC_OCSPViewer {
    
    /**
     * Logger tied to this class; in this class only setExtInfoInVector writes to it.
     */
    ASC_LogManager  m_logger = new ASC_LogManager(getClass());
    
    /**
     * Holds the last rendered request text; ocspRequest resets it before building, so repeated
     * calls do not accumulate.
     */
    String  m_strOCSPRequest = "";
    String  m_strOCSPResponse = "";
    
    /**
     * Parsed objects from the latest calls; if a constructor throws, the field is not reassigned
     * and keeps the value from the previous call.
     */
    OCSPRequest m_OCSPRequest = null;
    OCSPResponse m_OCSPResponse = null;
    
    public ASC_OCSPViewer()
    { 
    }
    
    /**
     * Parses the encoded request and builds its HTML summary in order: version, requestor name or
     * a dash, the first acceptable response type, each single request's cert ID and extensions,
     * the whole-request extensions, and the signature algorithm and value when the request is
     * signed. Parse errors from the constructor propagate to the caller.
     */
    public String ocspRequest(byte [] a_ocspRequest) throws Exception
    {
        m_OCSPRequest = new OCSPRequest(a_ocspRequest);
        if(m_OCSPRequest != null )
        {
            // Reset here so text from an earlier call is not appended to.
            m_strOCSPRequest = "";
            m_strOCSPRequest += "<br><b>OCSP Request Version:</b> " + m_OCSPRequest.getVersion();
            
            if( m_OCSPRequest.getRequestorName() != null  )
            {
              // The requestor name is escaped because a distinguished name can contain characters
              // such as < or & that would otherwise be read as markup.
              m_strOCSPRequest += "<br><b>OCSP Request Requester Name:</b> " + escapeHtml(m_OCSPRequest.getRequestorName());  
            }
            else
            {
               m_strOCSPRequest += "<br><b>OCSP Request Requester Name:</b> - ";
            }
            
            if(  m_OCSPRequest.getAccepatableResponseTypes() != null && m_OCSPRequest.getAccepatableResponseTypes().length > 0  )
            {
               
               // Only the first acceptable response type is shown, even when the request lists
               // several.
               m_strOCSPRequest +=  "<br><b>OCSP Request Acceptable Response Type:</b> " + escapeHtml(m_OCSPRequest.getAccepatableResponseTypes()[0]) ;
              
            }
           
            Request reqList[] = m_OCSPRequest.getRequestList();
            if(reqList != null && reqList.length > 0)
            {
               for(int r_Index = 0; r_Index < reqList.length; r_Index++)
               {
                   // The outer getReqCert returns a wrapper whose inner value is cast to CertID;
                   // any other kind of requested-certificate identifier throws ClassCastException
                   // here.
                   CertID certID = (CertID) reqList[r_Index].getReqCert().getReqCert();
                   m_strOCSPRequest +=  "<br><b>Cert Id:</b>";
                   // Serial number is printed in decimal, then hex: a serial of 255 gives
                   // 255(0xff).
                   m_strOCSPRequest +=  "<br>   &nbsp;&nbsp; <b>  Serial No:</b>" + certID.getSerialNumber().toString() + "(0x" + certID.getSerialNumber().toString(16) + ")";
                   m_strOCSPRequest +=  "<br>   &nbsp;&nbsp;  <b> Hash Algorithm: </b>" + escapeHtml(certID.getHashAlgorithm().toString());
                   // The hash bytes are turned into text by IAIK's Util.toString and appended
                   // without going through escapeHtml.
                   m_strOCSPRequest +=  "<br>   &nbsp;&nbsp;  <b> Issuer Name Hash: </b>" + Util.toString(certID.getIssuerNameHash());
                   m_strOCSPRequest +=  "<br>   &nbsp;&nbsp;  <b> Issuer Key Hash:</b> " + Util.toString(certID.getIssuerKeyHash());
                   
                   Enumeration enumExt = reqList[r_Index].listExtensions();
                   if(enumExt != null)
                   {   if(enumExt.hasMoreElements())
                       {
                           m_strOCSPRequest +=  "<br>  &nbsp;&nbsp; <b> Single Request Extensions:</b>";
                            while(enumExt.hasMoreElements())
                            {
                                V3Extension singleExt = (V3Extension)enumExt.nextElement();
                                m_strOCSPRequest +=  "<br>  &nbsp;&nbsp;      " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());	
                            }
                        }
                   }
                   
                }
            }
            
            Enumeration  enumExt = m_OCSPRequest.listExtensions();
            if(enumExt != null )
            {
                 if(enumExt.hasMoreElements())
                 {
                   m_strOCSPRequest +=  "<br><b>Full Request Extensions:</b>";
                   
                   while(enumExt.hasMoreElements())
                   {
                       V3Extension singleExt = (V3Extension)enumExt.nextElement();
                       m_strOCSPRequest +=  "<br>   &nbsp;&nbsp;     " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());	
                   }
               }
           }
           
           // The signature block appears only for signed requests.
           if(m_OCSPRequest.containsSignature())
           {
               m_strOCSPRequest +=  "<br><b>OCSP Request Signature Algorithm:</b> " +  escapeHtml(m_OCSPRequest.getSignatureAlgorithm().toString()) ;
               m_strOCSPRequest +=  "<br><b>OCSP Request Signature:</b> " + Util.toString(m_OCSPRequest.getSignature());
           }
        }
        return m_strOCSPRequest;   
     }
    /**
     * Builds the HTML summary of a response in a local string: status name and code, response
     * type, and for the inner basic response its version, responder ID, production time, each
     * single response with cert ID, status, update times and extensions, then the signature
     * algorithm, the signature split over four lines, and the basic-response extensions. Parse
     * errors propagate to the caller.
     */
    public String ocspResponse(byte [] a_ocspResponse ) throws Exception
    {
        m_OCSPResponse = new OCSPResponse(a_ocspResponse);
        String str_OCSPResponseData = "";
        
        if(m_OCSPResponse != null)
        {
            // Status name followed by its numeric code, joined by a dash.
            str_OCSPResponseData =  "<b>OCSP Response Status:</b> " +  m_OCSPResponse.getResponseStatusName() + "-" + m_OCSPResponse.getResponseStatus();
            
            if( m_OCSPResponse.getResponseType() != null ) 
            {
                 str_OCSPResponseData +=  "<br><b>OCSP Response Bytes Response Type:</b> " +  escapeHtml(m_OCSPResponse.getResponseType().toString());
            }
              
             // The inner response is cast to BasicOCSPResponse, so any other response type throws
             // ClassCastException; a null inner response skips the whole basic section and leaves
             // only the status and type lines.
             BasicOCSPResponse m_Basic = (BasicOCSPResponse) m_OCSPResponse.getResponse();
             if(m_Basic != null)
             {
                  str_OCSPResponseData +=  "<br><b>Basic Response Data Version:</b>"  + m_Basic.getVersion();
                  str_OCSPResponseData +=  "<br><b>Basic Response Data Responder Id:</b>"  + escapeHtml(m_Basic.getResponderID().toString());
                  str_OCSPResponseData +=  "<br><b>Basic Response Data Produced At:</b>"  + m_Basic.getProducedAt().toString();
                  
                  str_OCSPResponseData +=  "<br><br><b>Basic Response Data Responses:</b>"; 
                  SingleResponse[] singleRes =  m_Basic.getSingleResponses();
                  // The null guard sits in the loop condition, so a null array yields no entries
                  // while the Responses header above is still written.
                  for(int i_Index = 0; singleRes != null && i_Index < singleRes.length; i_Index++)
                  {
                     str_OCSPResponseData +=   "<br><br><b>  &nbsp;  Cert Id:</b>"; 
                      
                     CertID certID =  (CertID) singleRes[i_Index].getReqCert().getReqCert();
                     str_OCSPResponseData +=    "<br><b>     &nbsp;&nbsp;&nbsp;   Serial No:</b>"  + certID.getSerialNumber().toString() + " (0x" + certID.getSerialNumber().toString(16) + ")";
                     str_OCSPResponseData +=   "<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Hash Algorithm:</b>" + escapeHtml(certID.getHashAlgorithm().toString());
                   
                     str_OCSPResponseData +=   "<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Issuer Name Hash:</b>" + Util.toString(certID.getIssuerNameHash());              
                     str_OCSPResponseData +=   "<br><b>     &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;   Issuer Key Hash:</b>" + Util.toString(certID.getIssuerKeyHash());
                     
                     str_OCSPResponseData +=   "<br><b> &nbsp;&nbsp;&nbsp;   Cert Status:</b>" + escapeHtml(singleRes[i_Index].getCertStatus().toString());
                     // Update times are joined by string concatenation, so a null next update
                     // prints as the text null.
                     str_OCSPResponseData +=   "<br><b>  &nbsp;&nbsp;&nbsp;  This Update:</b>" + singleRes[i_Index].getThisUpdate();
                     str_OCSPResponseData +=   "<br><b>  &nbsp;&nbsp;&nbsp;  Next Update:</b>" + singleRes[i_Index].getNextUpdate();
                     
                     Enumeration enumExt = singleRes[i_Index].listExtensions();
                     if(enumExt != null )
                     {
                          if(enumExt.hasMoreElements() )
                          {
                             str_OCSPResponseData +=  "<br><b>  &nbsp;&nbsp;&nbsp;  Single Response Extensions</b>";
                             
                             while(enumExt.hasMoreElements())
                                    {
                                        V3Extension singleExt = (V3Extension)enumExt.nextElement();
                                        str_OCSPResponseData +=  "<br>   &nbsp;&nbsp;&nbsp;&nbsp;     " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());    
                                    }
                          }   
                    }
                    // Blank line separating one single response from the next.
                    str_OCSPResponseData += "<br>";
                 }
                 str_OCSPResponseData += "<br><b>Basic Response Signature Algorithm:</b><br>&nbsp;&nbsp;" +    escapeHtml(m_Basic.getSignatureAlgorithm().toString()) ;
                 str_OCSPResponseData +=   "<br><b>Basic Response Signature:</b>";
                 
                 String str_signature =  Util.toString(m_Basic.getSignature());
                 // Splits the signature text into four lines for display: i_length is a quarter of
                 // the length rounded down, and the last piece takes the remainder. For a
                 // 10-character string i_length is 2, giving pieces of 2, 2, 2 and 4 characters.
                 // Strings shorter than 4 characters give 0 and are printed whole on one line.
                 int i_length =  str_signature.length();
                 i_length /= 4;
                 if(i_length > 0)
                 {
                     String str_sig = str_signature.substring(0, i_length);
                     str_OCSPResponseData +=   "<br>&nbsp;&nbsp;" + str_sig; 
                     
                     str_sig = str_signature.substring(i_length, i_length + i_length);
                     str_OCSPResponseData +=   "<br>&nbsp;&nbsp;" + str_sig;
                     
                     str_sig = str_signature.substring(i_length + i_length, i_length + i_length + i_length);
                     str_OCSPResponseData +=   "<br>&nbsp;&nbsp;" + str_sig;
                      
                     str_sig = str_signature.substring(i_length + i_length + i_length);
                     str_OCSPResponseData +=   "<br>&nbsp;&nbsp;" + str_sig;
                 }
                 else
                 {
                    str_OCSPResponseData +=   "<br>&nbsp;&nbsp;" + str_signature; 
                 }
                 Enumeration enumFullResponseExtList = m_Basic.listExtensions();
                 {
                    if(enumFullResponseExtList  != null )
                    {
                        if(enumFullResponseExtList.hasMoreElements())
                        {
                            str_OCSPResponseData +=  "<br><b>Basic Response Extensions:</b>";
                            
                            while(enumFullResponseExtList.hasMoreElements())
                            {
                                    V3Extension singleExt = (V3Extension)enumFullResponseExtList.nextElement();
                                    str_OCSPResponseData +=  "<br>  &nbsp;  " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());
                                }
                            }
                        }
                    }
                    
                }
            }
        return str_OCSPResponseData;
    }    
    /**
     * Appends to a_vExtInfo a three-element Vector of name, value and criticality for extension
     * number a_iExtNumber of a_cert. Any exception is caught, printed to standard error and
     * logged, and since the add comes last the target vector is then left without the entry.
     */
    private void setExtInfoInVector( X509Certificate a_cert, int a_iExtNumber, Vector a_vExtInfo) {
        try {
            Vector v_temp = new Vector(0);
            
            String str_ExtName = getExtName(a_cert, a_iExtNumber);
            String str_ExtValue = getExtValue(a_cert, str_ExtName);
            String str_ExtCriticality = getExtCriticality(a_cert, a_iExtNumber);
            
            v_temp.add(0, str_ExtName);
            v_temp.add(1, str_ExtValue);
            v_temp.add(2, str_ExtCriticality);
            
            a_vExtInfo.add(v_temp);
        }
        catch (Exception a_ex) {
            System.err.println("Error: in class ASC_CertView_Dialog >> setExtInfoInVector()");
            m_logger.logException("", a_ex);
        }
    }
    
    /**
     * Looks for the marker Extension N: in the certificate's detailed text and returns, trimmed,
     * the text from 30 characters past the marker's start up to the first newline found from 33
     * characters past it. Returns an empty string when the marker or that newline is missing. The
     * offsets depend on the column layout of the toString(true) output.
     */
    private String getExtName(X509Certificate a_cert, int a_iExtNumber) {
        //Search the name of the extension index begin
        String str_extName = "";
        String str_Cert = a_cert.toString(true);
        
        String str_ExtWithNumber = "Extension " + a_iExtNumber + ":";
        int i_indexExtNumber = str_Cert.indexOf(str_ExtWithNumber);
        if (i_indexExtNumber != -1) {
            int i_indexExtValue = str_Cert.indexOf("\n", i_indexExtNumber + 33);
            if (i_indexExtValue != -1)
                str_extName = str_Cert.substring(i_indexExtNumber + 30, i_indexExtValue).trim();
        }
        //Search the name of the extension index end
        
        return str_extName;
    }
    
    /**
     * Returns the trimmed characters from 17 to 30 past the start of the Extension N: marker. The
     * caller must pass a number whose marker appears in the dump; when it is absent indexOf gives
     * -1 and the slice is taken from offsets 16 to 29 of the text instead.
     */
    private String getExtCriticality(X509Certificate a_cert, int a_iExtNumber) {
        //Extract the extension Criticality begin
        String str_Cert = a_cert.toString(true);
        
        String str_ExtWithNumber = "Extension " + a_iExtNumber + ":";
        int i_index = str_Cert.indexOf(str_ExtWithNumber);
        String str_ExtCriticality = str_Cert.substring(i_index + 17, i_index + 30).trim();
        //Extract the extension Criticality end
        
        return str_ExtCriticality;
    }
    
    /**
     * Finds the first occurrence of the extension name in the dump, then returns, trimmed, the
     * text from the newline ending that line to the second newline after the one found at least
     * three characters further on; for lines of two or more characters this is the next two lines.
     * Returns empty for NoCheck in any case, or when the name or first newline is missing. When
     * the final newline is absent, substring throws, which setExtInfoInVector catches.
     */
    private String getExtValue(X509Certificate a_cert, String a_strExtName) {
        
        //Search the value of extenstion index begin
        
        String str_ExtValue = "";
        
        if (a_strExtName.compareToIgnoreCase("NoCheck") != 0) {
            String str_Cert = a_cert.toString(true);
            
            int i_indexExtName = str_Cert.indexOf(a_strExtName);
            if (i_indexExtName != -1) {
                int i_indexExtValue = str_Cert.indexOf("\n", i_indexExtName);
                if (i_indexExtValue != -1) {
                    int i_indexExtEndValue = str_Cert.indexOf("\n", i_indexExtValue + 3);
                    if (i_indexExtEndValue != -1) {
                        i_indexExtEndValue = str_Cert.indexOf("\n", i_indexExtEndValue + 1);
                        str_ExtValue = str_Cert.substring(i_indexExtValue, i_indexExtEndValue).trim();
                    }
                }
            }
        }
        //Search the value of extenstion index end
        
        return str_ExtValue;
    }
    
    /**
     * Replaces the five characters &, <, >, double quote and single quote with HTML entities so
     * parsed values display as text. String.valueOf turns a null argument into the text null. For
     * example CN=A&B becomes CN=A&amp;B.
     */
    private static String escapeHtml(Object a_value) {
        String str_value = String.valueOf(a_value);
        StringBuffer sb = new StringBuffer(str_value.length());
        for (int i = 0; i < str_value.length(); i++) {
            char c = str_value.charAt(i);
            switch (c) {
                // A single pass over the input that never rescans its output, so the & inside
                // entities written for other characters is not escaped again.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * Turns DER-encoded OCSP request and response bytes into HTML fragments for display, parsing them
 * with the IAIK OCSP classes and escaping names and extension text with StringEscapeUtils.
 * getOcspRequest and getOcspResponse each parse their input into a field and build the HTML by
 * string concatenation. The request HTML is also kept in a field, while the response HTML is local
 * to its call. Each call overwrites the parsed-object fields. The private helpers read an
 * extension's name, value and criticality by searching a certificate's detailed toString text at
 * fixed character offsets, and setExtInfoInVector gathers the three into a Vector.
 */
package com.dalvovia.adss.console.ocsprepeater.logs;

import com.dalvovia.common.api.log.ASC_LogManager;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <code>ASC_OcspViewer</code>get the Ocsp Request and Response.
 *
 *
 */

public class ASC_OcspViewer
{
    /**
     * Used only when setExtInfoInVector catches an exception.
     */
    ASC_LogManager m_logger = new ASC_LogManager(getClass());
    /**
     * Holds the HTML of the last request built by getOcspRequest; it is cleared at the start of
     * each build.
     */
    String m_strOCSPRequest="";
    String m_strOCSPResponse="";
    /**
     * Last parsed request and response; each call replaces them.
     */
    iaik.x509.ocsp.OCSPRequest m_OCSPRequest=null;
    iaik.x509.ocsp.OCSPResponse m_OCSPResponse=null;

    /**
     * Builds an HTML description of the given OCSP request.
 * @throws Exception 
     *
     */
    public String getOcspRequest(byte[]a_ocspRequest) throws Exception
    {
       // Any exception raised while parsing the bytes propagates to the caller, since the method
       // declares throws Exception.
       m_OCSPRequest=new iaik.x509.ocsp.OCSPRequest(a_ocspRequest);

        if(m_OCSPRequest!=null)
        {
            // The field outlives the call, so without this reset a second call would append its
            // text to the previous request's HTML.
            m_strOCSPRequest="";
            m_strOCSPRequest+="<br><b>OCSP Repeater Request Version:</b> "+m_OCSPRequest.getVersion();
            if (m_OCSPRequest.getRequestorName() != null)
            {
                // Escaped because the requestor name comes from the request bytes and is inserted
                // into HTML.
                m_strOCSPRequest+="<br><b>OCSP Repeater Request Requester Name:</b> "+StringEscapeUtils.escapeHtml(String.valueOf(m_OCSPRequest.getRequestorName()));
            }
            else
            {
                m_strOCSPRequest+="<br><b>OCSP Repeater Request Requester Name:</b> - ";
            }
            // Only the first acceptable response type is shown; a null or zero-length array adds
            // no line at all.
            if(m_OCSPRequest.getAccepatableResponseTypes()!=null)
            {
            	if(m_OCSPRequest.getAccepatableResponseTypes().length > 0)
                m_strOCSPRequest+="<br><b>OCSP Repeater Request Acceptable Response Type:</b> "+StringEscapeUtils.escapeHtml(String.valueOf(m_OCSPRequest.getAccepatableResponseTypes()[0]));
            }

            // One Cert Id block is written per entry in the request list; a null or empty list
            // writes none.
            iaik.x509.ocsp.Request[] reqList=m_OCSPRequest.getRequestList();
            if(reqList!=null && reqList.length>0)
            {
                iaik.x509.ocsp.CertID certID;
                for (int r_Index=0;r_Index<reqList.length;r_Index++)
                {
                    // The inner request certificate is cast to CertID; if it holds any other type,
                    // the cast throws ClassCastException, which propagates.
                    certID=(iaik.x509.ocsp.CertID)reqList[r_Index].getReqCert().getReqCert();
                    m_strOCSPRequest+="<br><b>Cert Id:</b>";
                    // The serial number appears in decimal and in hex, so serial 255 is written as
                    // "255(0x ff)" without the space, that is "255(0xff)".
                    m_strOCSPRequest+="<br>   &nbsp;&nbsp; <b>  Serial No:</b>"+certID.getSerialNumber().toString()+"(0x"+certID.getSerialNumber().toString(16)+")";
                    m_strOCSPRequest+="<br>   &nbsp;&nbsp;  <b> Hash Algorithm: </b>"+certID.getHashAlgorithm().toString();
                    m_strOCSPRequest+="<br>   &nbsp;&nbsp;  <b> Issuer Name Hash: </b>"+iaik.utils.Util.toString(certID.getIssuerNameHash());
                    m_strOCSPRequest+="<br>   &nbsp;&nbsp;  <b> Issuer Key Hash:</b> "+iaik.utils.Util.toString(certID.getIssuerKeyHash());


                    //Now gets the Single Request Extensions
                    java.util.Enumeration enumExt;
                    iaik.x509.V3Extension singleExt;
                    enumExt=reqList[r_Index].listExtensions();
                    // The heading is added only when at least one extension exists, so a null or
                    // empty enumeration adds nothing.
                    if(enumExt!=null)
                    {
                        if(enumExt.hasMoreElements())
                        {
                            m_strOCSPRequest+="<br>  &nbsp;&nbsp; <b> Single Request Extensions:</b>";
                            while (enumExt.hasMoreElements())
                            {
                                singleExt=(iaik.x509.V3Extension)enumExt.nextElement();
                                m_strOCSPRequest+="<br>  &nbsp;&nbsp;      "+StringEscapeUtils.escapeHtml(singleExt.getName())+": "+StringEscapeUtils.escapeHtml(singleExt.toString());
                            }
                        }
                    }
                }
            }

            //for full Request extensions of the OCSP Request
		    java.util.Enumeration enumExt;
            iaik.x509.V3Extension singleExt;
            // These are the request-wide extensions, separate from the per-entry ones listed
            // inside the loop above.
            enumExt=m_OCSPRequest.listExtensions();
            if(enumExt!=null)
            {
                if(enumExt.hasMoreElements())
                {
                    m_strOCSPRequest+="<br><b>Full Request Extensions:</b>";
                    while (enumExt.hasMoreElements())
                    {
                        singleExt=(iaik.x509.V3Extension)enumExt.nextElement();
                        m_strOCSPRequest+="<br>   &nbsp;&nbsp;     "+StringEscapeUtils.escapeHtml(singleExt.getName())+": "+StringEscapeUtils.escapeHtml(singleExt.toString());
                    }
                }
            }
            //fOR REQUEST SIGNATURE
            if(m_OCSPRequest.containsSignature())
            {
                // The algorithm and signature lines are written only when the request is signed.
                m_strOCSPRequest+="<br><b>OCSP Repeater Request Signature Algorithm:</b> "+m_OCSPRequest.getSignatureAlgorithm().toString();
                m_strOCSPRequest+="<br><b>OCSP Repeater Request Signature:</b> "+iaik.utils.Util.toString(m_OCSPRequest.getSignature());
            }
        }
        return m_strOCSPRequest;
    }



    public String getOcspResponse(byte[] a_ocspResponse) throws Exception
    {
        // As with requests, any parsing exception propagates to the caller.
        m_OCSPResponse=new iaik.x509.ocsp.OCSPResponse(a_ocspResponse);

        String str_OCSPResponseData="";

        if(m_OCSPResponse!=null)
        {

            // The status is shown as its name and numeric code joined by a hyphen.
            str_OCSPResponseData="<b>OCSP Repeater Response Status:</b> "+m_OCSPResponse.getResponseStatusName()+"-"+m_OCSPResponse.getResponseStatus();
            if(m_OCSPResponse.getResponseType()!=null)
            {
                str_OCSPResponseData+="<br><b>OCSP Repeater Response Bytes Response Type:</b> "+m_OCSPResponse.getResponseType().toString();
            }
            // Casting null is allowed, so a response without response bytes skips the block below;
            // a response object of another type throws ClassCastException here.
            iaik.x509.ocsp.BasicOCSPResponse m_Basic=(iaik.x509.ocsp.BasicOCSPResponse)m_OCSPResponse.getResponse();
            if(m_Basic!=null)
            {
                str_OCSPResponseData+="<br><b>Basic Response Data Version:</b>"+m_Basic.getVersion();
                str_OCSPResponseData+="<br><b>Basic Response Data Responder Id:</b>"+StringEscapeUtils.escapeHtml(m_Basic.getResponderID().toString());

                str_OCSPResponseData+="<br><b>Basic Response Data Produced At:</b>"+m_Basic.getProducedAt().toString();

                str_OCSPResponseData+="<br><br><b>Basic Response Data Responses:</b>";
                iaik.x509.ocsp.SingleResponse[] singleRes=m_Basic.getSingleResponses();
                iaik.x509.ocsp.CertID certID;

                // The null check sits in the loop condition, so a null array simply yields no
                // entries.
                for(int i_Index=0; singleRes!=null && i_Index < singleRes.length; i_Index++)
                {
                    str_OCSPResponseData+="<br><br><b>  &nbsp;  Cert Id:</b>";
                    certID=(iaik.x509.ocsp.CertID)singleRes[i_Index].getReqCert().getReqCert();
                    str_OCSPResponseData+="<br><b>     &nbsp;&nbsp;&nbsp;   Serial No:</b>"+certID.getSerialNumber().toString()+" (0x"+certID.getSerialNumber().toString(16)+")";
                    str_OCSPResponseData+="<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Hash Algorithm:</b>"+certID.getHashAlgorithm().toString();
                    str_OCSPResponseData+="<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Issuer Name Hash:</b>"+iaik.utils.Util.toString(certID.getIssuerNameHash());
                    str_OCSPResponseData+="<br><b>     &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;   Issuer Key Hash:</b>"+iaik.utils.Util.toString(certID.getIssuerKeyHash());
                    // Escaped because the status text comes from the parsed response.
                    str_OCSPResponseData+="<br><b> &nbsp;&nbsp;&nbsp;   Cert Status:</b>"+StringEscapeUtils.escapeHtml(singleRes[i_Index].getCertStatus().toString());
                    str_OCSPResponseData+="<br><b>  &nbsp;&nbsp;&nbsp;  This Update:</b>"+singleRes[i_Index].getThisUpdate();
                    str_OCSPResponseData+="<br><b>  &nbsp;&nbsp;&nbsp;  Next Update:</b>"+singleRes[i_Index].getNextUpdate();

                    //Now gets the Single Response Extensions
                    java.util.Enumeration enumExt;
                    iaik.x509.V3Extension singleExt;

                    enumExt=singleRes[i_Index].listExtensions();
                    if(enumExt!=null)
                    {
                        if(enumExt.hasMoreElements())
                        {
                            str_OCSPResponseData+="<br><b>  &nbsp;&nbsp;&nbsp;  Single Response Extensions:</b>";
                            while (enumExt.hasMoreElements())
                            {
                                singleExt=(iaik.x509.V3Extension)enumExt.nextElement();
                                str_OCSPResponseData+="<br>   &nbsp;&nbsp;&nbsp;&nbsp;     "+StringEscapeUtils.escapeHtml(singleExt.getName())+": "+StringEscapeUtils.escapeHtml(singleExt.toString());
                            }
                        }
                    }
                    // A trailing break separates consecutive single-response blocks.
                    str_OCSPResponseData+="<br>";
                }//For Increment

                str_OCSPResponseData+="<br><b>Basic Response Signature Algorithm:</b><br>&nbsp;&nbsp;"+m_Basic.getSignatureAlgorithm().toString();
                str_OCSPResponseData+="<br><b>Basic Response Signature:</b>";
                String str_signature="";
                int i_length=0;
                // The signature text is split into four lines of about a quarter of its length
                // each. For example, 103 characters give i_length 25, so the pieces are 0–25,
                // 25–50, 50–75 and 75–103.
                str_signature=iaik.utils.Util.toString(m_Basic.getSignature());
                i_length=str_signature.length();
                i_length=i_length/4;
                // A text shorter than four characters gives i_length 0 and is printed whole on one
                // line.
                if(i_length > 0)
                {
                    String str_sig = str_signature.substring(0,i_length);
                    str_OCSPResponseData+="<br>&nbsp;&nbsp;"+str_sig;
                    str_sig = str_signature.substring(i_length,i_length+i_length);
                    str_OCSPResponseData+="<br>&nbsp;&nbsp;"+str_sig;

                    str_sig = str_signature.substring(i_length+i_length,i_length+i_length+i_length);
                    str_OCSPResponseData+="<br>&nbsp;&nbsp;"+str_sig;
                    // The last piece runs to the end of the text, so no characters are lost when
                    // the length is not divisible by four.
                    str_sig = str_signature.substring(i_length+i_length+i_length);
                    str_OCSPResponseData+="<br>&nbsp;&nbsp;"+str_sig;
                }
                else
                    str_OCSPResponseData+="<br>&nbsp;&nbsp;"+str_signature;



                java.util.Enumeration enumFullResponseExtList;
                iaik.x509.V3Extension singleExt;
                // These are the extensions of the basic response itself, listed after the
                // per-certificate responses.
                enumFullResponseExtList=m_Basic.listExtensions();
                if(enumFullResponseExtList!=null)
                {
                if(enumFullResponseExtList.hasMoreElements())
                {
                    str_OCSPResponseData+="<br><b>Basic Response Extensions:</b>";

                    while (enumFullResponseExtList.hasMoreElements())
                    {
                        singleExt=(iaik.x509.V3Extension)enumFullResponseExtList.nextElement();
                        str_OCSPResponseData+="<br>  &nbsp;  "+StringEscapeUtils.escapeHtml(singleExt.getName())+": "+StringEscapeUtils.escapeHtml(singleExt.toString());

                    }
                }
                }
            }//basic ocsp response not null
            // When no basic response is present, only the status and optional response type are
            // returned.
            return str_OCSPResponseData;
        }//ocsp repeater response not null
        else
        {
            // This returns the empty string, and is reached only if the parsed response reference
            // is null.
            return str_OCSPResponseData;
        }

    }

	// private method to get the details of this X509Certificate for display
    private void setExtInfoInVector(iaik.x509.X509Certificate a_cert ,int a_iExtNumber, java.util.Vector a_vExtInfo)
    {
        try
        {
            // Each entry is a three-element Vector holding the name at index 0, the value at index
            // 1 and the criticality at index 2.
            java.util.Vector v_temp = new java.util.Vector(0);

            // The name must be found first because getExtValue searches the certificate text for
            // it.
            String str_ExtName = getExtName( a_cert, a_iExtNumber );
            String str_ExtValue = getExtValue( a_cert, str_ExtName );
            String str_ExtCriticality = getExtCriticality( a_cert, a_iExtNumber );

            v_temp.add( 0, str_ExtName );
            v_temp.add( 1, str_ExtValue );
            v_temp.add( 2, str_ExtCriticality );

            a_vExtInfo.add( v_temp );
        }//end try

        catch( Exception a_ex )
        {
            // Because of this catch, a failure before the final add leaves a_vExtInfo unchanged
            // and the caller sees no exception.
            System.err.println( "Error: in class ASC_CertView_Dialog >> setExtInfoInVector()" );
            m_logger.logException(a_ex.getMessage(),a_ex);
        }
    }

    private String getExtName(iaik.x509.X509Certificate a_cert, int a_iExtNumber)
    {
        String str_extName = "";

        // Extension details are read from the detailed text form of the certificate rather than
        // from its extension objects.
        String str_Cert = a_cert.toString( true );
        // For extension number 2 the marker searched for is "Extension 2:".
        String str_ExtWithNumber = "Extension " + a_iExtNumber + ":";

        int i_indexExtNumber = str_Cert.indexOf( str_ExtWithNumber );

        // request cert has not any extensions
        if( i_indexExtNumber != -1 )
        {
            // The end of the name is the first line break found from 33 characters past the marker
            // start.
            int i_indexExtValue = str_Cert.indexOf( "\n", ( i_indexExtNumber + 33 ));

            if( i_indexExtValue != -1 )
            {
                // The name is the text from 30 characters past the marker start up to that line
                // break, trimmed. If the marker or the line break is not found, the empty string
                // is returned.
                str_extName = str_Cert.substring( i_indexExtNumber + 30, i_indexExtValue ).trim();
            }
        }

        return str_extName;
    }//end of private String getExtName(X509Certificate a_cert, int a_iExtNumber)

    private String getExtCriticality(iaik.x509.X509Certificate a_cert, int a_iExtNumber)
    {
        String str_Cert = a_cert.toString( true );

        String str_ExtWithNumber = "Extension " + a_iExtNumber + ":";
        int i_index = str_Cert.indexOf( str_ExtWithNumber );

        // The criticality is the text from 17 up to 30 characters past the marker start, trimmed.
        // If the text is too short, substring throws, and setExtInfoInVector catches it.
        String str_ExtCriticality = str_Cert.substring( (i_index + 17), (i_index + 30) ).trim();

        return str_ExtCriticality;
    }//end of private String getExtCriticality(X509Certificate a_cert, int a_iExtNumber)

    private String getExtValue(iaik.x509.X509Certificate a_cert, String a_strExtName)
    {
        String str_ExtValue = "";

        // An extension named NoCheck in any letter case gets an empty value without searching the
        // text.
        if( (a_strExtName.compareToIgnoreCase("NoCheck" )) != 0 )
        {
            String str_Cert = a_cert.toString( true );
            // The search uses the first occurrence of the name anywhere in the certificate text.
            int i_indexExtName = str_Cert.indexOf( a_strExtName );

            if( i_indexExtName != -1 )
            {
                // The value starts at the line break that ends the line containing the name.
                int i_indexExtValue = str_Cert.indexOf( "\n", i_indexExtName );

                if( i_indexExtValue != -1 )
                {
                    // The first following line break is searched for at least three characters on,
                    // so a blank or very short first value line is passed over.
                    int i_indexExtEndValue = str_Cert.indexOf( "\n", ( i_indexExtValue + 3 ));

                    if( i_indexExtEndValue != -1 )
                    {
                        // Moving one more line break on makes the value cover two lines after the
                        // name's line; trimming removes the leading break.
                        i_indexExtEndValue = str_Cert.indexOf( "\n", ( i_indexExtEndValue + 1 ));
                        str_ExtValue = str_Cert.substring( i_indexExtValue, i_indexExtEndValue ).trim();
                    }
                }
            }
        }

        // The empty string results when the name is NoCheck, is not found, or has no line break
        // after it.
        return str_ExtValue;
    }//end of private String getExtValue(X509Certificate a_cert, String a_strExtName)
}

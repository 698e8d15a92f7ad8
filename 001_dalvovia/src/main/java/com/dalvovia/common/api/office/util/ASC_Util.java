/*
 * Static helpers for reading XML signature data: they decode Base64 text, parse and format
 * timestamps, map XML-DSig RSA algorithm URIs to digest names, and serialize a DOM element to
 * bytes. The methods share no state, and each call builds its own SimpleDateFormat or Transformer.
 * Checked failures from decoding, parsing or transforming are passed on to the caller as
 * Exception.
 */
package com.dalvovia.common.api.office.util;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.util.encoders.Base64;
import org.w3c.dom.Element;

public class ASC_Util {
    
    /**
     * The text is turned into bytes with the platform default charset before decoding, which is
     * enough for the ASCII Base64 alphabet; a null argument throws NullPointerException.
     */
    public static byte[] decode(String a_strBase65Data)throws Exception{
       return Base64.decode(a_strBase65Data.getBytes());
    } 
    
    // Parsing printed Date to Date Object
    public static Date parseFormatedDateStringDate(String a_strDate, String  a_strDateFormat)throws Exception{
        // DateFormat.parse(String) stops once the pattern is matched and ignores any remaining
        // text, so with the pattern used by main a trailing offset such as +05:30 is dropped and
        // the time is read in the default zone.
        SimpleDateFormat obj_dateFormat = new SimpleDateFormat(a_strDateFormat);
        return obj_dateFormat.parse(a_strDate);    
    } 
    
    // Wrapping a Date Object in a Calendar
    public static Calendar parseFormatedDateStringAsCalendar(Date a_objDate)throws Exception{
        Calendar obj_calendar = new GregorianCalendar();
        obj_calendar.setTime(a_objDate);        
        return obj_calendar;    
    }    
   
    public static boolean isNullOrEmptyString(String a_strObj){
        return null == a_strObj || a_strObj.length() == 0;
    }
    
    /**
     * Compares the URI case-insensitively against four RSA URIs; any other URI yields SHA1, and a
     * null argument throws NullPointerException. For example, the rsa-sha256 URI returns SHA256.
     */
    public static String parseSignatureAlgorithmString(String a_strAlgorithm){
        String str_algorithm = "SHA1";
        
        if(a_strAlgorithm.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#rsa-sha1")){
            str_algorithm = "SHA1";
        }
        if(a_strAlgorithm.equalsIgnoreCase("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256")){
            str_algorithm = "SHA256";
        }
        if(a_strAlgorithm.equalsIgnoreCase("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384")){
            str_algorithm = "SHA384";
        }
        if(a_strAlgorithm.equalsIgnoreCase("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512")){
            str_algorithm = "SHA512";
        }        
        return str_algorithm;
    }

    public static byte[] xmlToByteArray(Element a_objElement) throws Exception {           
        byte[]  byte_data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TransformerFactory obj_ttfOut = TransformerFactory.newInstance();
        // A transformer built without a stylesheet copies the DOM tree unchanged, so the bytes are
        // the element serialized with its default output settings.
        Transformer obj_transOutt = obj_ttfOut.newTransformer();  
        obj_transOutt.transform(new DOMSource(a_objElement), new StreamResult(baos));    
        byte_data = baos.toByteArray();
        return byte_data;
    }
    
    public static String getCurrentTimeInZuluFormat(){
        String str_formattedDate = "";
        Date dt= new Date();
        // The 'Z' is a quoted literal, not a zone, so the formatter is set to UTC to make the
        // clock time match it.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));
        str_formattedDate = sf.format(dt);
        return str_formattedDate;
    }    
    
    public static String getSigningTimeToDisplay(String a_strDate)throws Exception{
        String str_formattedDate = "";
        // Null or empty input returns an empty string. The Z is a literal here, so both formatters
        // use the default zone: 2015-03-04T10:20:30Z becomes 2015-03-04.
        if(a_strDate != null && !a_strDate.equals("")){
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            Date dt = sf.parse(a_strDate);
            
            SimpleDateFormat sf_2 = new SimpleDateFormat("yyyy-MM-dd");
            str_formattedDate = sf_2.format(dt);
        }
        return str_formattedDate;
    }    
    
    
    // Test
    public static void main(String[] a_strArrArg) {
        try {
            // The .SSS field reads 319 and the offset after it is ignored, so the printed time is
            // 19:31:13.319 in the default zone.
            System.out.println("Date: "+parseFormatedDateStringDate("2014-12-31T19:31:13.319+05:30", "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        } catch (Exception ex) {
            Logger.getLogger(ASC_Util.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
}

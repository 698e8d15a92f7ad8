package com.dalvovia.adss.applet.gosign;

import com.dalvovia.adss.applet.gosign.util.ASC_Util;

import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import netscape.javascript.JSObject;

import org.bouncycastle.util.encoders.Base64;

/**
 *This class provides methods to process the Zero foot print signatures
 * 
 */
public class ASC_ZeroFootPrintProcessor implements ASC_SignatureProcessor
{
	
	
	
	/**
	 * Type of signature data format.
	 */
	private String m_strSignatureType ;
	
	/** 
	 * What mechanism to be used for signature generation.
	 */
	private String m_strMechanism;
	
	/** 
	 * this tells that where the document is stored 
	 * such as either local machine or Remote server.
	 */
	private String m_strDocumentSource;
	
	/** hash algorithm to used to generate message digest */
	private String m_strHashAlgorithm;
	
	/**
	 * This is the URL of Signing server where applet will 
	 * send all the required data to generate the signature.
	 */
	private String m_strTargetURL;
	
	/** 
	 * Private key of user for signing.
	 */
	private PrivateKey m_objPrivateKey;
	
	/**
	 * User's Certificate chain against the Private Key. 
	 */
	private X509Certificate [] m_objX509Certificate;
	
	/**
	 * Used for accessing Java script function, so that 
	 * we can get or set values to/from HTML fields. 
	 */
	private JSObject m_objJsObject;
	
	/**
	 * This contains all the error code(s)
	 */
	private String m_strErrorCode;
	
	/** Signature data */
	private byte [] m_byteData;
	
	/**
	 * Constructor storing the signature type, mechanism and document source.
	 * @param a_strSignatureType
	 * @param a_strMechanism
	 * @param a_strDocumentSource
	 */
	public ASC_ZeroFootPrintProcessor(String a_strSignatureType, String a_strMechanism, String a_strDocumentSource)
	{
		// Only stores the three values. The target URL, key, chain, JS object and hash algorithm
		// must be set through the setters before process is called.
		m_strSignatureType =  a_strSignatureType;
		m_strMechanism = a_strMechanism;
		m_strDocumentSource = a_strDocumentSource;
	}
	
	/**
	 * Sequence Steps of Signature Generation are as follows
	 * 
	 * 1.	Read the HTML fields named by GoSign_ReadHtmlFields and post them, 
	 *      along with the user certificate, to the target URL.
	 *      The server sends back a byte array.
	 * 2.	Generate the PKCS#7 over the received bytes and send it to the target URL.
	 * 3.	Keep the bytes received in response as the signed data.
	 * @return 
	 *  <ul>
	 *  <li>true  in case of success</li>
	 *  <li>false in case of failure</li>
	 *  </ul>
	 */	
	public boolean process() 
	{
		try
		{
			// Error codes: 1009 missing URL, 1012 first post failed, 1013 second post failed, 1015
			// anything else.
			if(m_strTargetURL == null || m_strTargetURL.equals(""))
			{
				System.out.println("Target URL is missing");
				m_strErrorCode = "1009";
				return false;
			}
			
			
			
			/** Fetching of all html values in terms of Key & Value pair **/
			JSObject obj_mainForm = (JSObject) m_objJsObject.eval("document." + ASC_GoSignApplet.getFormName());
			JSObject obj_field = null;
			// The JS function must return a comma-separated list of field names in the form named
			// by getFormName. A name with no matching field is posted as an empty string.
			String str_appletParams = (String) m_objJsObject.call("GoSign_ReadHtmlFields");
			String [] str_appletParamNames =  str_appletParams.split(",");
			Hashtable ht_appletParams = new Hashtable();
			for (int i=0; i < str_appletParamNames.length ; i++)
			{
				obj_field = (JSObject) obj_mainForm.getMember(str_appletParamNames[i]);					 
				// A null field value is posted as an empty string.
				if (obj_field == null || obj_field.getMember("value") == null)					
					ht_appletParams.put(str_appletParamNames[i],"");
				else	
					ht_appletParams.put(str_appletParamNames[i],(String)obj_field.getMember("value")); 	
			}
			
			/** Form data to be posted **/
			String str_dataTBPosted = "serverHit=FIRST";
			for (int i=0; i<str_appletParamNames.length; i++)
			{
				// Pairs follow the order of the returned names, after the fixed leading
				// serverHit=FIRST.
				str_dataTBPosted	= str_dataTBPosted+"&"+str_appletParamNames[i] +"="+ URLEncoder.encode((String)ht_appletParams.get(str_appletParamNames[i]), "UTF-8");     
			}
			// Only the first chain entry is sent, as Base64 of its encoding. An empty chain throws
			// and ends with 1015.
			str_dataTBPosted	= str_dataTBPosted+ "&certificate=" + URLEncoder.encode(new String(Base64.encode(m_objX509Certificate[0].getEncoded())), "UTF-8");			
			
			/** Send data to the signing server for hashing and getting 
			 * back hashed data 
			 */
			byte [] b_responseData = null;
			try
			{			  
				b_responseData  = ASC_Util.sendData(m_strTargetURL,str_dataTBPosted,"application/x-www-form-urlencoded");
				if(b_responseData == null) throw new Exception("Hashing failure");
			}
			catch(Exception ex)
			{
				//hashing failure
				m_strErrorCode = "1012";
				return false;
			}
			// Encoding then decoding gives back the same bytes, so the PKCS#7 covers the response
			// exactly as received.
			String str_response = new String(org.bouncycastle.util.encoders.Base64.encode(b_responseData));
			ASC_PKCS7Generator obj_pkcs7Generator = new   ASC_PKCS7Generator();
			byte [] b_signature = obj_pkcs7Generator.createPKCS7(m_objPrivateKey, m_objX509Certificate, 
					org.bouncycastle.util.encoders.Base64.decode(str_response), m_strMechanism, m_strHashAlgorithm);
			try
			{
				// The second post carries the raw PKCS#7 bytes, not form data.
				b_responseData  = ASC_Util.sendData(m_strTargetURL,b_signature,"text/xml");
				if(b_responseData == null) throw new Exception("Assembly failure");
			}
			catch(Exception ex)
			{
				//assembly failure
				m_strErrorCode = "1013";
				return false;
			}
			// Set only on full success. On failure the previous data stays in place.
			m_byteData = b_responseData;
			return true;
			
		} 
		catch (Exception ex) 
		{
			// Failures in the JS calls or in PKCS#7 creation land here.
			m_strErrorCode = "1015";
			ex.printStackTrace();
			return false;
		} 		
	}

	
	public void setTargetURL(String a_strTargetURL)
    {
    	m_strTargetURL=a_strTargetURL;
    }
	
	public void setPrivateKey(PrivateKey a_objPrivateKey)
	{
		m_objPrivateKey = a_objPrivateKey;
	}
	
	public void setCertificateChain(X509Certificate [] a_objX509Certificate)
	{
		m_objX509Certificate = a_objX509Certificate;
	}
	
	public void setJsObject(JSObject a_objJsObject)
	{
		m_objJsObject = a_objJsObject;
	}
	
	public String getErrorCode()
	{
		return m_strErrorCode;
	}

	public byte [] getData()
	{
		return m_byteData;
	}
	
	/**
	 * This method add hash algorithm value in a private member variable.
	 * @param a_strHashAlgorithm
	 */
	public void setHashAlgorithm(String a_strHashAlgorithm)
	{
		m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
}

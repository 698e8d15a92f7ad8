/*
 * Parses the request document as a MIME message and rebuilds its text, alternative and named
 * attachment parts into an S/MIME multipart. It signs that multipart with the given key and chain
 * and returns the serialized signed message in a response. sign drives the whole flow: it
 * registers S/MIME mailcap handlers on the process-wide default command map and copies sender,
 * recipients, subject and sent date onto a new message. It records success, error 41056 when the
 * content is neither multipart nor a string, or 41005 for any thrown exception. getDigestAlgorithm
 * also updates the signature algorithm field as a side effect.
 */
package com.dalvovia.adss.service.signing.core.engine.smime;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.smime.SMimeBodyPart;
import iaik.smime.SMimeMultipart;
import iaik.smime.SignedContent;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class ASC_SMimeSigningManager {
    
    private ASC_SigningRequestVO m_objSigningRequestVO;
    /**
     * Replaced on every sign call, so a reused manager holds only the latest response.
     */
    private ASC_SigningResponseVO m_objSigningResponseVO;
    /**
     * SHA1 unless setDigestAlgorithm changes it; read by getDigestAlgorithm during signing.
     */
    private String m_strDigestAlgo="SHA1";
    /**
     * Overwritten by getDigestAlgorithm on each signing before addSigner reads it.
     */
    private AlgorithmID m_signatureAlgoID = AlgorithmID.sha1WithRSAEncryption;
    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
    
    public ASC_SMimeSigningManager(ASC_SigningRequestVO a_objSigningRequestVO)
    {
        this.m_objSigningRequestVO = a_objSigningRequestVO;
    }
    
    public ASC_SigningResponseVO sign(PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain)
    {
    	m_objSigningResponseVO = new ASC_SigningResponseVO();
        // The identifiers are copied before the try block so failure responses carry them too.
        m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
        m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
        m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());
        try
        {
        	m_objLogManager.logInfo("Creating S/MIME signature");
        	// Runs on every call, before the message is parsed and S/MIME content handlers are
        	// needed.
        	this.registerHandlers();
            Session obj_session = Session.getInstance(System.getProperties());
            // The document bytes are parsed as a complete MIME message, headers included.
            ByteArrayInputStream bais = new ByteArrayInputStream(m_objSigningRequestVO.getDocument());
            MimeMessage obj_mimeMsg = new MimeMessage(obj_session, bais);
            // If the profile lacks this attribute, getAttributeValue is called on null and throws,
            // which ends in error 41005.
            String str_mimeRelation = ((ASC_SigningProfileAttributeVO)m_objSigningRequestVO.getProfileAttributes().get("DOCUMENT_SIGNATURE_RELATIONSHIP")).getAttributeValue();
            SignedContent obj_signedContent = null;
    		MimeMessage obj_mimeMessage = null;
    		boolean b_mimeIdentified = false;
    		Multipart obj_smimeMultipart = null;
    		SMimeBodyPart obj_smimeBP = null;
    		// A MimeMultipart body has each part converted and a String body becomes one text
    		// part. Any other content leaves b_mimeIdentified false.
    		if( obj_mimeMsg.getContent() instanceof MimeMultipart )
    		{
    			b_mimeIdentified = true;
    			MimeMultipart obj_mimeMultipart = (MimeMultipart) obj_mimeMsg.getContent();
    			obj_smimeMultipart = new SMimeMultipart();
    			for ( int i = 0; i < obj_mimeMultipart.getCount(); i++ )
    			{
    				obj_smimeBP = new SMimeBodyPart();
    				MimeBodyPart obj_mimeBodyPart = (MimeBodyPart) obj_mimeMultipart.getBodyPart( i );
    				// This is a substring test, so "text/plain; charset=UTF-8" matches. Only the
    				// text is kept; the part's other headers are not copied.
    				if ( obj_mimeBodyPart.getContentType().indexOf( "text/plain" ) != -1 )
    				{
    					obj_smimeBP.setText(obj_mimeBodyPart.getContent().toString());
    					obj_smimeMultipart.addBodyPart((BodyPart) obj_smimeBP);
    				}
    				else if ( obj_mimeBodyPart.getContentType().indexOf( "multipart/alternative" ) != -1 )
    				{
    					obj_smimeBP.setContent(obj_mimeBodyPart.getContent(), obj_mimeBodyPart.getContentType());
    					obj_smimeMultipart.addBodyPart((BodyPart) obj_smimeBP);
    				}
                    else if ((obj_mimeBodyPart.getDataHandler().getDataSource().getName() != null)) 
                    {
                        obj_smimeBP.setFileName(obj_mimeBodyPart.getDataHandler().getDataSource().getName());
                        obj_smimeBP.setDataHandler(obj_mimeBodyPart.getDataHandler());
                        obj_smimeMultipart.addBodyPart((BodyPart) obj_smimeBP);
                    }
    			}
    		}
    		else if ( obj_mimeMsg.getContent() instanceof String ){
    			// A plain-text body is wrapped in a one-part multipart, so both branches sign the
    			// same structure.
    			obj_smimeMultipart = new SMimeMultipart();
    			b_mimeIdentified = true;
				obj_smimeBP = new SMimeBodyPart();
				obj_smimeBP.setText(obj_mimeMsg.getContent().toString());
				obj_smimeMultipart.addBodyPart((BodyPart) obj_smimeBP);
    		}
    		if ( b_mimeIdentified )
			{
				// newMessage only wraps the multipart in a DataHandler for the signed content;
				// obj_mimeMessage is the message written out.
				MimeMessage newMessage = new MimeMessage(obj_session);
				DataHandler multipart = new DataHandler(obj_smimeMultipart, obj_smimeMultipart.getContentType());
				newMessage.setDataHandler(multipart);
				obj_mimeMessage = new MimeMessage(obj_session);
				if (obj_mimeMsg.getFrom() != null) {
					// Only the first From address is carried over.
					obj_mimeMessage.setFrom(obj_mimeMsg.getFrom()[0]);
				}
				if (obj_mimeMsg.getRecipients(Message.RecipientType.TO) != null) {
					obj_mimeMessage.setRecipients(Message.RecipientType.TO, obj_mimeMsg.getRecipients(Message.RecipientType.TO));
				}
				if (obj_mimeMsg.getRecipients(Message.RecipientType.CC) != null) {
					obj_mimeMessage.setRecipients(Message.RecipientType.CC, obj_mimeMsg.getRecipients(Message.RecipientType.CC));
				}
				if (obj_mimeMsg.getRecipients(Message.RecipientType.BCC) != null) {
					obj_mimeMessage.setRecipients(Message.RecipientType.BCC, obj_mimeMsg.getRecipients(Message.RecipientType.BCC));
				}
				// An empty subject is left unset.
				if (obj_mimeMsg.getSubject() != null && !obj_mimeMsg.getSubject().equalsIgnoreCase("")) {
					obj_mimeMessage.setSubject(obj_mimeMsg.getSubject());
				}
				if (obj_mimeMsg.getSentDate() != null) {
					obj_mimeMessage.setSentDate(obj_mimeMsg.getSentDate());
				}
				// A relationship of ENVELOPING gives true for the SignedContent constructor flag;
				// any other value gives false.
				obj_signedContent = new SignedContent(signatureType(str_mimeRelation));
				obj_signedContent.setDataHandler(newMessage.getDataHandler());
				obj_signedContent.setCertificates(a_certSignerChain);
				// Chain index 0 is taken as the signer certificate, so an empty chain throws and
				// yields 41005. Java evaluates arguments left to right, so getDigestAlgorithm
				// updates m_signatureAlgoID before that field is read as the last argument. If the
				// field were read earlier, the first call would use the default SHA1 with RSA.
				obj_signedContent.addSigner(a_objPrivateKey, a_certSignerChain[0], getDigestAlgorithm(a_objPrivateKey.getAlgorithm()), m_signatureAlgoID);
				obj_mimeMessage.setContent(obj_signedContent, obj_signedContent.getContentType());
				// The content is set first, so setHeaders can copy the signed content's headers
				// onto this message.
				obj_signedContent.setHeaders(obj_mimeMessage);
				ByteArrayOutputStream byteArr_sMime = new ByteArrayOutputStream();
				obj_mimeMessage.writeTo(byteArr_sMime);
				m_objLogManager.logInfo("S/MIME signature created");
				byte[] byte_arrSMIME = byteArr_sMime.toByteArray();
				// The same array serves as both signature and signed document, because the
				// signature travels inside the whole message.
				m_objSigningResponseVO.setSignature(byte_arrSMIME);
				m_objSigningResponseVO.setSignedDocument(byte_arrSMIME);
				m_objSigningResponseVO.setSignatureType("SMIME");
				m_objSigningResponseVO.setResponseStatus("SUCCESS");
                m_objSigningResponseVO.setMessage("S/MIME signature created");
			}
			else
			{
				// Reached only when the top-level content is neither a MimeMultipart nor a String.
				m_objSigningResponseVO.setResponseStatus("FAILED");
                m_objSigningResponseVO.setErrorCode("41056");
                m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41056"));
                m_objLogManager.logInfo("Failed to create S/MIME signature. " + ASC_ErrorMessage.getFormattedMessage("41056"));
			}
        }
        catch (Exception ex)
        {
        	// Any failure in parsing, part conversion, header copying or signing ends here, and
        	// the exception text goes into the message.
        	m_objLogManager.logException("Failed to create S/MIME signature. " + ASC_ErrorMessage.getFormattedMessage("41005"), ex);
        	m_objSigningResponseVO.setResponseStatus("FAILED");
        	m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41005", ex.getMessage()));
        	m_objSigningResponseVO.setErrorCode("41005");
        }
    
        return m_objSigningResponseVO;
    }

    private void registerHandlers()
	{
		try
		{
			// If the default map is not a MailcapCommandMap, the cast throws. The catch below logs
			// it with empty text, and signing continues without these handlers.
			MailcapCommandMap obj_mailCapCM = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
			obj_mailCapCM.addMailcap( "multipart/signed;; x-java-content-handler=iaik.smime.signed_content" );
			obj_mailCapCM.addMailcap( "application/x-pkcs7-signature;; x-java-content-handler=iaik.smime.signed_content" );
			obj_mailCapCM.addMailcap( "application/x-pkcs7-mime;; x-java-content-handler=iaik.smime.encrypted_content" );
			obj_mailCapCM.addMailcap( "application/pkcs7-signature;; x-java-content-handler=iaik.smime.signed_content" );
			obj_mailCapCM.addMailcap( "application/pkcs7-mime;; x-java-content-handler=iaik.smime.encrypted_content" );
			obj_mailCapCM.addMailcap( "application/x-pkcs10;; x-java-content-handler=iaik.smime.pkcs10_content" );
			obj_mailCapCM.addMailcap( "application/pkcs10;; x-java-content-handler=iaik.smime.pkcs10_content" );
			// This sets the JVM-wide default, so the entries affect every JavaMail user in the
			// process.
			CommandMap.setDefaultCommandMap( obj_mailCapCM );
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException( "", ex );
		}
	}
    
    private boolean signatureType(String a_strMimeRelation) {
		// The comparison ignores case; a null relationship throws here, and sign reports it as
		// 41005.
		if (a_strMimeRelation.equalsIgnoreCase("ENVELOPING"))
			return true;
		else
			return false;
	}
    
    /**
     * The name is not validated here; getDigestAlgorithm maps unknown names to SHA1, and a null
     * name makes it throw, giving 41005.
     */
    public void setDigestAlgorithm(String a_strDigestAlgo)
    {
    	m_strDigestAlgo=a_strDigestAlgo;
    }

    /**
     * sign passes the private key's algorithm name here, and it is used only to derive the
     * signature algorithm. For example, "sha256" matches case-insensitively and returns
     * AlgorithmID.sha256. "MD5" returns sha1, while the unchanged "MD5" still goes to
     * convertToAlgorithmID.
     */
    private AlgorithmID getDigestAlgorithm(String a_strResSignHashAlgo) {
		AlgorithmID algoID = AlgorithmID.sha1;
		if (m_strDigestAlgo.equalsIgnoreCase("SHA1")) {
			algoID = AlgorithmID.sha1;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase("SHA224")) {
			algoID = AlgorithmID.sha224;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase("SHA256")) {
			algoID = AlgorithmID.sha256;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase("SHA384")) {
			algoID = AlgorithmID.sha384;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase("SHA512")) {
			algoID = AlgorithmID.sha512;
		}
		else
		{
			algoID = AlgorithmID.sha1;
		}

		// also selects the signature algorithm from the digest and the key algorithm
		m_signatureAlgoID = ASC_Util.convertToAlgorithmID(m_strDigestAlgo, a_strResSignHashAlgo);
		
		// The returned digest and the updated m_signatureAlgoID are both consumed by the same
		// addSigner call.
		return algoID;
	}

}

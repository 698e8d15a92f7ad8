/*
 * Extracts every signature from a PDF passed as the request's first signature and adds each one,
 * with its PKCS#7 bytes and content hash, to a verification request. The engine calls process and
 * then reads getErrorMessage. A null message means signature info was added; otherwise the
 * formatted message (50011 for a document without signatures, 50015 for an exception) is what the
 * engine returns as a fault.
 */
package com.dalvovia.adss.service.gateway.engine;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfHandler;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureInfo;

import iaik.cms.SignedData;

import java.io.ByteArrayInputStream;

public class ASC_PdfRequestProcessor
{
    /**
     * Null until process fails, then holds the formatted 50011 or 50015 message.
     */
    private String m_strErrorMessage = null;

    /**
     * Gateway request object
     */
    private ASC_GatewayRequestVO m_objGatewayRequestVO = null;

    private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_PdfRequestProcessor.class);

    public ASC_PdfRequestProcessor(ASC_GatewayRequestVO a_objGatewayRequestVO)
    {
        this.m_objGatewayRequestVO = a_objGatewayRequestVO;
    }

    public void process(SignatureVerificationRequest a_objSignatureVerificationRequest)
    {
        this.m_objLogger.logDebug("Processing pdf document");
        // Read outside the try, so an empty or null signature list throws to the engine instead of
        // setting 50015, and the engine's outer catch then returns the 50005 fault.
        byte[] byteArrSignaturePDF = this.m_objGatewayRequestVO.getSignatures().get(0);
        try
        {
            ASC_PdfHandler obj_PDFHandler = new ASC_PdfHandler(byteArrSignaturePDF);
            obj_PDFHandler.process();

            ASC_SignatureInfo[] obj_SignatureInfo = obj_PDFHandler.getSignaturesInfo();

            // A PDF with no signatures raises no exception but gets code 50011, so the engine
            // returns a fault and sends nothing.
            if (obj_SignatureInfo != null && obj_SignatureInfo.length > 0)
            {
                // AddSignatureInfo for every signature that appears in PDF
                for (int i = 0; i < obj_SignatureInfo.length; i++)
                {
                    this.m_objLogger.logDebug("Processing signature : " + obj_SignatureInfo[i].getFieldName());

                    byte[] obj_byteArrPkcs7Signature = obj_SignatureInfo[i].getPKCS7();

                    // The PKCS#7 bytes are parsed only to learn whether they embed content. With
                    // embedded content the handler's default content hash is used, otherwise its
                    // plain content hash, and both are paired with the handler's hash algorithm.
                    SignedData obj_signedData = new SignedData(new ByteArrayInputStream(obj_byteArrPkcs7Signature));

                    byte[] obj_byteArrContentHash = null;

                    if (obj_signedData.getContent() != null)
                    {
                        obj_byteArrContentHash = obj_SignatureInfo[i].getDefaultContentHash();
                    }
                    else
                    {
                        obj_byteArrContentHash = obj_SignatureInfo[i].getContentHash();
                    }

                    SignatureInfo obj_apiSignatureInfo = new SignatureInfo(obj_SignatureInfo[i].getFieldName(),
                            obj_byteArrPkcs7Signature, "PDF");

                    this.m_objLogger.logDebug("ContentHash : " + obj_byteArrContentHash);
                    this.m_objLogger.logDebug("HashAlgorithm : " + obj_SignatureInfo[i].getHashAlgorithm());

                    obj_apiSignatureInfo.setContentHash(obj_byteArrContentHash, obj_SignatureInfo[i].getHashAlgorithm());

                    a_objSignatureVerificationRequest.addSignatureInfo(obj_apiSignatureInfo);
                }
            }
            else
            {
                // This document does not contain any signature, set error message to be sent back to client
                this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50011");
                this.m_objLogger.logInfo(this.m_strErrorMessage);
            }

            this.m_objLogger.logDebug("Document processed");
        }
        catch (Exception ex)
        {
            // Any parse or handler failure sets 50015, even after some signatures were already
            // added. The engine then returns a fault before sending, so those partial additions
            // never go out.
            this.m_objLogger.logException(ex.getMessage(), ex);
            this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50015");
        }

    }

    /**
     * Returns error message, if required
     * 
     * @return error message or null
     */
    public String getErrorMessage()
    {
        return this.m_strErrorMessage;
    }
}

package com.dalvovia.adss.client.api.xkms;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.xkms.CompoundResultType;
import com.dalvovia.adss.protocol.xkms.ResultType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.protocol.xkms.peppol.ErrorExtensionType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;

/**
 * Parsed XKMS compound response. It holds one ValidateResult per inner validate result, in the
 * response's order. Unless it succeeded, it also holds the error reason, detail and code.
 */
public class CompoundResult extends Response
{
    private String m_strId = null;
    private Document m_objDocument = null;
    private String m_strResultMajor = null;
    private String m_strResultMinor = null;
    private String m_strErrorReason;
    private String m_strErrorDetail;
    private List m_lstResults = new ArrayList();

    public String getErrorReason()
    {
        return m_strErrorReason;
    }// end method getErrorReason

    public String getErrorDetail()
    {
        return m_strErrorDetail;
    }// end method getErrorDetail

    public String getId()
    {
        return m_strId;
    }// end getId

    public List getResults()
    {
        return m_lstResults;
    }// end method getResults

    public String getResultMajor()
    {
        return m_strResultMajor;
    }// end getResultMajor

    public String getResultMinor()
    {
        return m_strResultMinor;
    }// end getResultMinor

    protected CompoundResult(X509Certificate[] a_objSigningCertificates)
    {
        super(a_objSigningCertificates);
    }// end constructor CompoundResult

    protected CompoundResult(String a_strErrorMessage, Exception a_ex)
    {
        super(a_strErrorMessage, a_ex);
    }// end constructor CompoundResult

    protected void parse(Object a_objObject)
    {
        JAXBContext jaxbContext;
        JAXBElement obj_jaxbCompoundResultType;
        ResultType obj_compoundResultType;

        try
        {
            // The input must be a DOM Document; any other type fails the cast and is reported
            // through setError.
            this.m_objDocument = (Document)a_objObject;
            
            jaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.peppol:com.dalvovia.adss.protocol.xkms.extensions");
            // The unmarshalled root must be a JAXBElement wrapping a result: a CompoundResultType,
            // or the single result of a refusal the service answers before reading the compound
            // request (e.g. its response signing failure), read the same way with no inner results.
            obj_jaxbCompoundResultType = (JAXBElement) jaxbContext.createUnmarshaller().unmarshal(this.m_objDocument);
            
            obj_compoundResultType = (ResultType) obj_jaxbCompoundResultType.getValue();
            this.m_strId = obj_compoundResultType.getId();
            this.m_strResultMajor = obj_compoundResultType.getResultMajor();
            this.m_strResultMinor = obj_compoundResultType.getResultMinor();

            // The inner results are read whatever the compound's ResultMajor: the service marks
            // the compound failed when any inner result failed, and still carries each result.
            List obj_lstValidateResult = obj_compoundResultType instanceof CompoundResultType
                    ? ((CompoundResultType) obj_compoundResultType).getLocateResultOrValidateResultOrRegisterResult() : new ArrayList();
            
            for(int i = 0; i < obj_lstValidateResult.size(); i++)
            {
                Object obj_validateResultObject = obj_lstValidateResult.get(i);
                
                // Only validate results are kept; locate, register and other result types are
                // skipped.
                if(obj_validateResultObject instanceof ValidateResultType)
                {
                    ValidateResultType obj_validateResultType = (ValidateResultType)obj_validateResultObject;
                    
                    ValidateResult obj_validateResult = new ValidateResult(this.getSigningCertificates());
                    obj_validateResult.parseValidateResult(obj_validateResultType);
                    
                    this.m_lstResults.add(obj_validateResult);
                }// end if
            }// end for

            // Success is detected by substring, so any ResultMajor containing "Success" counts. A
            // null ResultMajor takes the error path.
            if (m_strResultMajor == null || !m_strResultMajor.contains("Success"))
            {
                List obj_messageExtension = obj_compoundResultType.getMessageExtension();

                if (obj_messageExtension != null && obj_messageExtension.size() > 0)
                {
                    // Only the first message extension is read, and it must be a JAXBElement
                    // holding a ValidateResultExtLSPType. Anything else throws and is handled by
                    // the catch below.
                    JAXBElement obj_jaxbValidationResultExtLsp = (JAXBElement) obj_messageExtension.get(0);
                    ValidateResultExtLSPType obj_validationResultExtLsp = (ValidateResultExtLSPType) obj_jaxbValidationResultExtLsp.getValue();

                    if (obj_validationResultExtLsp.getErrorExtension() != null && obj_validationResultExtLsp.getErrorExtension().size() > 0)
                    {
                        List obj_lstErrorExtension = obj_validationResultExtLsp.getErrorExtension();

                        // Only the first error extension is used.
                        if (obj_lstErrorExtension.get(0) instanceof ErrorExtensionType)
                        {
                            ErrorExtensionType obj_errorExtensionType = (ErrorExtensionType) obj_lstErrorExtension.get(0);
                            
                            this.m_strErrorReason = obj_errorExtensionType.getReason();
                            this.m_strErrorDetail = obj_errorExtensionType.getDetail();

                            // The code is the five characters at indexes 7 to 11 of the detail
                            // text: for "abcdefg12345xyz" the code is 12345. A null, short or
                            // non-numeric detail throws here after reason and detail are already
                            // stored, and the catch then replaces the error message.
                            this.m_iErrorCode = Integer.parseInt(this.m_strErrorDetail.substring(7, 12));
                        }// end if
                    }// end if
                }// end if

                // Set even when no error extension was found, so every non-success response
                // carries an error.
                super.setError("Result Major : " + obj_compoundResultType.getResultMajor() + " Result Minor : " + obj_compoundResultType.getResultMinor(), null);
            }// end else
        }// end try
        catch (Exception ex)
        {
            // Any failure during parsing ends here and overwrites any message set earlier.
            super.setError("Failed to parse XKMS resoponse : " + ex.getMessage(), ex);
        }// end catch
    }// end method parse

    /**
     * Returns the response document as received, or null if parse never ran or failed before
     * storing it.
     */
    protected Document toXML() throws Exception
    {
        return this.m_objDocument;
    }// end method toXML
}// end class CompoundResult

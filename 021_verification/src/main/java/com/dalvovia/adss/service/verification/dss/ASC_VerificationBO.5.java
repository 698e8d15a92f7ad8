package com.dalvovia.adss.service.verification.dss;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IdentifierType;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509Certificate;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class ASC_VerificationBO {

    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    /**
     * getting certificates used to sign response
     */
    private X509Certificate[] getResponseSigningCertificate() throws Exception {

        X509Certificate[] obj_responseSigningCertChain = null;

        String str_responseSigningCertAlias = ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_CERT");
        // A blank or "NONE" alias (case ignored) means no response signing certificate is
        // configured, so null is returned.
        if(str_responseSigningCertAlias != null && !str_responseSigningCertAlias.equalsIgnoreCase("") && !str_responseSigningCertAlias.equalsIgnoreCase("NONE")) {
            obj_responseSigningCertChain = ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias , 0);
        }
        
        return obj_responseSigningCertChain;
    }

    private IdentifierType getVerifierIdentity() {

        IdentifierType obj_IdentifierType = null;
        X509Certificate[] obj_responseSigningCertChain = null;

        byte []obj_arrCert = null;
        X509DataType obj_x509DataType = new X509DataType();
        try {
            obj_responseSigningCertChain = getResponseSigningCertificate();
            if(obj_responseSigningCertChain != null) {
                
                // Every certificate in the chain is added in chain order as an encoded
                // X509Certificate element; an empty chain still gives an identifier with empty
                // X509Data.
                for(int i = 0; i < obj_responseSigningCertChain.length; i++) {
                    obj_arrCert = obj_responseSigningCertChain[i].getEncoded();
                    JAXBElement obj_jaxbCertificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate(obj_arrCert);
                    obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add(obj_jaxbCertificate);
                }

                obj_IdentifierType = new IdentifierType();
                obj_IdentifierType.setX509Data(obj_x509DataType);
            }
            else {
                m_objLogManager.logDebug("Verifier identity certificate not available");
            }
        }
        catch(Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return obj_IdentifierType;
    }

    private VerificationTimeInfoType getVerificationTimeInfoType(Date a_dtVerifcation) {

        //set timestamp
        GregorianCalendar   obj_calenderReport = new GregorianCalendar();
        // The date must not be null: this call is outside the try and would throw.
        obj_calenderReport.setTime(a_dtVerifcation);

        XMLGregorianCalendar obj_xmlGregorianCalendarReport = null;
        try {
            obj_xmlGregorianCalendarReport = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderReport);
        }
        catch(Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        VerificationTimeInfoType obj_verificationTimeInfoType = new VerificationTimeInfoType();
        obj_verificationTimeInfoType.setVerificationTime(obj_xmlGregorianCalendarReport);
        
        return obj_verificationTimeInfoType;
    }
}

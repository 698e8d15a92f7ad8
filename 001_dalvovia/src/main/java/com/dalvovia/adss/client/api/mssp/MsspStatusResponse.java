/*
 * Turns an MSS status-response DOM document into field values. parse unmarshals the document with
 * JAXB and copies version, AP info, MSSP info, mobile user, home MSSP, status and signature into
 * fields of this class and its parent. Any failure is recorded through setError. The stored
 * Document is what toXML returns and what both publishDocument overloads write, so these need
 * parse to have stored a document first. Getters return null for parts the response leaves out.
 */
package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.MSSStatusRespType;
import com.dalvovia.adss.protocol.mss.MeshMemberType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.MobileUserType;
import com.dalvovia.adss.protocol.mss.SignatureType;
import com.dalvovia.adss.protocol.mss.StatusType;

import java.io.OutputStream;
import java.security.cert.X509Certificate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class MsspStatusResponse extends MsspResponse {

    /**
     * Set as the first step of parse, so it keeps the input even when a later step throws; null
     * until then.
     */
    protected Document m_docMsspResponse;
    private String m_strMSISDN;
    private String m_strUserIdentifier;
    private String m_strHomeMsspIdentifier;
    private String m_strHomeMsspURI;
    private String m_strHomeMsspDnsName;
    private String m_strHomeMsspIpAddress;
    /**
     * Signature bytes taken from the MSSSignature element; null when the response carries none.
     */
    private byte[] m_byteArrSignature;

    protected MsspStatusResponse(X509Certificate[] a_objSigningCertificates) {
        super(a_objSigningCertificates);
    }

    /**
     * Builds a response that is already in the error state, passing message and cause to the
     * parent.
     */
    protected MsspStatusResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    @Override
    protected void parse(Object a_objDocument) {

        try {
            // A non-Document argument fails this cast, and the catch below turns that into the
            // error state with the field left null.
            m_docMsspResponse = (Document) a_objDocument;

            // The context is built from the whole protocol package on every call, so any of its
            // root elements can be unmarshalled; only the cast further down limits it to a status
            // response.
            JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.mss");
            Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
            JAXBElement<?> obj_jaxbRes = (JAXBElement<?>) obj_unmarshaller.unmarshal(m_docMsspResponse);

            // If the root wraps another type, the cast the compiler inserts fails here, and parse
            // ends in the error state with only the document field set.
            MSSStatusRespType obj_statusResponseType = ((JAXBElement<MSSStatusRespType>) obj_jaxbRes).getValue();

            this.m_biMajorVersion = obj_statusResponseType.getMajorVersion();
            this.m_biMinorVersion = obj_statusResponseType.getMinorVersion();

            MessageAbstractType.APInfo obj_apInfo = obj_statusResponseType.getAPInfo();
            if (obj_apInfo != null) {
                this.m_strAppProviderID = obj_apInfo.getAPID();
                this.m_strAppProviderTransID = obj_apInfo.getAPTransID();
            }

            MessageAbstractType.MSSPInfo obj_msspInfo = obj_statusResponseType.getMSSPInfo();
            if (obj_msspInfo != null) {
                // Converted through GregorianCalendar to a Date; left unset when the instant is
                // missing.
                if (obj_msspInfo.getInstant() != null) {
                    this.m_dtInstant = obj_msspInfo.getInstant().toGregorianCalendar().getTime();
                }
                if (obj_msspInfo.getMSSPID() != null) {
                    this.m_strMsspDnsName = obj_msspInfo.getMSSPID().getDNSName();
                    this.m_strMsspIpAddress = obj_msspInfo.getMSSPID().getIPAddress();
                    this.m_strMsspIdentifier = obj_msspInfo.getMSSPID().getIdentifierString();
                    this.m_strMsspURI = obj_msspInfo.getMSSPID().getURI();
                }
            }

            MobileUserType obj_mobileUserType = obj_statusResponseType.getMobileUser();

            if (obj_mobileUserType != null) {
                this.m_strUserIdentifier = obj_mobileUserType.getUserIdentifier();
                this.m_strMSISDN = obj_mobileUserType.getMSISDN();
                MeshMemberType obj_meshMemberHomeMSSP = obj_mobileUserType.getHomeMSSP();

                if (obj_meshMemberHomeMSSP != null) {
                    this.m_strHomeMsspDnsName = obj_meshMemberHomeMSSP.getDNSName();
                    this.m_strHomeMsspIpAddress = obj_meshMemberHomeMSSP.getIPAddress();
                    this.m_strHomeMsspIdentifier = obj_meshMemberHomeMSSP.getIdentifierString();
                    this.m_strHomeMsspURI = obj_meshMemberHomeMSSP.getURI();
                }
            }

            StatusType obj_statusType = obj_statusResponseType.getStatus();
            // Message and detail are read only when a status code exists, so a status with a
            // message but no code sets none of the three.
            if (obj_statusType != null && obj_statusType.getStatusCode() != null) {
                this.m_biStatusCode = obj_statusType.getStatusCode().getValue();
                this.m_strStatusMessage = obj_statusType.getStatusMessage();

                if (obj_statusType.getStatusDetail() != null && obj_statusType.getStatusDetail().getAny() != null
                        && !obj_statusType.getStatusDetail().getAny().isEmpty()) {
                    // Only the first detail entry is used; with two entries the second is ignored.
                    // If that entry is not a DOM Element, the cast throws and the catch records
                    // the error.
                    Element obj_eleDetail = (Element) obj_statusType.getStatusDetail().getAny().get(0);
                    this.m_strErrorMessage = obj_eleDetail.getTextContent();
                }
            }

            SignatureType obj_sigType = obj_statusResponseType.getMSSSignature();
            if (obj_sigType != null) {
                this.m_byteArrSignature = obj_sigType.getBase64Signature();
            }

        }
        catch (Exception ex) {
            // Fields assigned before the failure keep their values, so a response can be partly
            // filled and also in error.
            super.setError(ex.getMessage(), ex);
        }
    }

    public byte[] getSignature() {
        return this.m_byteArrSignature;
    }

    public String getHomeMsspDnsName() {
        return this.m_strHomeMsspDnsName;
    }

    public String getHomeMsspIpAddress() {
        return this.m_strHomeMsspIpAddress;
    }

    public String getHomeMsspURI() {
        return this.m_strHomeMsspURI;
    }

    public String getMSISDN() {
        return this.m_strMSISDN;
    }

    public String getUserIdentifier() {
        return this.m_strUserIdentifier;
    }

    @Override
    protected Document toXML() throws Exception {
        // Returns the stored input document as is, without rebuilding it from the parsed fields.
        return this.m_docMsspResponse;
    }

    /**
     * Throws when no document was ever stored, for example before parse runs.
     */
    public void publishDocument(String a_strDestinationPath) throws Exception {
        if (this.m_docMsspResponse != null) {
            Util.writeToFile(this.m_docMsspResponse, a_strDestinationPath);
        }
        else {
            throw new Exception("No mssp response document available");
        }
    }

    /**
     * Same rule as the file variant, writing to the caller's stream instead.
     */
    public void publishDocument(OutputStream a_objOutStream) throws Exception {
        if (this.m_docMsspResponse != null) {
            Util.writeToStream(this.m_docMsspResponse, a_objOutStream);
        }
        else {
            throw new Exception("No mssp response document available");
        }
    }
}

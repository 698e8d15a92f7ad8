/*
 * Holds the display fields of one X.509 certificate and fills them from a certificate, a
 * certificate array or an encoded string so a console view can show them. Each loadCertificate
 * overload that has a certificate to show ends in loadCertificate(X509Certificate, boolean). That
 * method can build a chain with ASC_TrustManager, then reads the basic fields and each recognised
 * extension in turn and stores them through the setters as labels, comma-joined lists, HTML
 * fragments or arrays. The private parsers for alternative names, name constraints, the private
 * key usage period and the document type list write into the same fields, and setDN turns DN
 * strings into label/value pairs. The chain field is shared state: loadCertificate(int) shows
 * another member of the chain held from an earlier load, so it must follow a load that set it.
 * Extensions that the ASN.1 library returns as UnknownExtension, apart from four OIDs handled
 * elsewhere, are kept as DER bytes keyed by OID.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.ct.ASC_SctParser;
import com.dalvovia.common.api.certificate.ASC_PolicyInformation;
import com.dalvovia.common.api.certificate.DocumentTypeListExtension;
import com.dalvovia.common.api.certificate.QcEuType;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.IA5String;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.PrintableString;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.AccessDescription;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.PolicyInformation;
import iaik.asn1.structures.PolicyQualifierInfo;
import iaik.utils.Util;
import iaik.x509.UnknownExtension;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.extensions.AuthorityKeyIdentifier;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.CertificatePolicies;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.IssuerAltName;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.PrivateKeyUsagePeriod;
import iaik.x509.extensions.SubjectAltName;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.extensions.netscape.NetscapeCertType;
import iaik.x509.extensions.ocsp.NoCheck;
import iaik.x509.extensions.qualified.QCStatements;
import iaik.x509.extensions.qualified.structures.QCStatement;
import iaik.x509.extensions.qualified.structures.QCSyntaxV2;
import iaik.x509.extensions.qualified.structures.etsi.QcEuCompliance;
import iaik.x509.extensions.qualified.structures.etsi.QcEuLimitValue;
import iaik.x509.extensions.qualified.structures.etsi.QcEuPDS;
import iaik.x509.extensions.qualified.structures.etsi.QcEuRetentionPeriod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class ASC_CertificateViewerForm extends ASC_Form {

    /**
     * Per-class logger; loadCertificate hands it to the trust manager and also uses it for the
     * NO-CHECK debug line and for SCT parse errors.
     */
    private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_CertificateViewerForm.class);
    public static final String CERT_INFO_KEY = "certInfo";
    private String m_strVersion;
    private String m_strSerialNo;
    private String m_strSignatureAlgorithm;
    private String m_strIssuerDn;
    /**
     * Issuer DN split into {label, value} pairs, rebuilt as a new list on each setIssuerDn call so
     * that pairs from an earlier certificate are not carried over.
     */
    private List<String[]> m_lStrArrIssuerDN;
    private String m_strValidFrom;
    private String m_strValidTo;
    private String m_strSubjectDN;
    private List<String[]> m_lStrArrSubjectDN;
    private String m_strPublicKey;
    /**
     * Raw encoded public key, kept beside the encoded text form in m_strPublicKey so a view can
     * use either; both are set from getEncoded in the same step.
     */
    private byte[] m_byteArrPublicKey;
    private String m_strKeyUsage;
    private String m_strExtendedKeyUsage;
    private String m_strNetscapeExt;
    private String m_strBasicConstraints;
    /**
     * Each entry is an HTML fragment for one distribution point, or the single string "N/A" when
     * the certificate has no CRL distribution points extension.
     */
    private ArrayList m_arrayCDP;
    /**
     * Holds strings only: an HTML fragment per access description, or the single entry "N/A" when
     * the certificate has no authority information access extension.
     */
    private List m_lstAIA;
    private String m_strNoCheck;
    private String certificateString;
    private String m_strQcStatments;
    private String m_strEuCompliance;
    private String m_strSscd;
    private String m_transactionLimit;
    private String m_currencyCode;
    private String m_strAmount;
    private String m_strExponent;
    private String m_strRetentionPeriod;
    private String m_strRetentionYear;
    private String m_strSemanticsInfo;
    private String m_strSemanticsNatural;
    private String m_strSemanticsLegal;
    private String m_strSemanticsNaturalURI;
    private String m_strSemanticsLegalURI;
    private String m_strPDS;
    private String m_strPdsURL;
    private String m_strPdsLanguage;
    /**
     * One map per PDS statement, with keys "PDSURL" and "PDSLanguage"; null when the certificate
     * has no QC statements extension, and an empty list when it has one without PDS statements.
     */
    private List<Map<String, String>> m_listPDS;
    private String m_strQcType;
    private String m_strQcTypeESign;
    private String m_strQcTypeESeal;
    private String m_strQcTypeWeb;
    private String m_thumbPrintAlgorithem;
    private String m_thumbPrint;
    private String m_strPublicKeyLength;
    /**
     * One entry per policy in the certificate policies extension, in the order the extension lists
     * them, each holding the policy OID and any CPS URI or user notice.
     */
    private ASC_PolicyInformation[] m_objPolicyInfo;
    private String m_strAuthorityKeyIdentifier;
    private String m_strSubjectKeyIdentifier;
    //Subject Alter Native Search
    private String[] m_strSubjectAltNameOtherNameOid;
    private String[] m_strSubjectAltNameOtherNameValue;
    private String[] m_strSubjectAltNameRFC822;
    private String[] m_strSubjectAltNameDns;
    private String[] m_strSubjectAltNameIP;
    private String[] m_strSubjectAltNameDirectoryName;
    private String m_strIssuerAltNameOtherNameOid;
    private String m_strIssuerAltNameOtherNameValue;
    private String m_strIssuerAltNameRFC822;
    /**
     * Issuer alternative names keyed as parseAlterNativeNameExt returns them ("dNSName",
     * "iPAddress", "rfc822Name", "otherNameOID", "otherNameValue", "DirectoryName"); null when the
     * extension is absent.
     */
    private HashMap<String, String[]> m_mapIssuerAltNames;
    private String m_strIssuerAltNameDirectoryName;
    private String m_strSkiOidPN;
    private String m_strSkiOidPnValue;
    /**
     * The poison extension value decoded as UTF-8 text, set only when that extension is present.
     */
    private String m_strPoisonExt;
    /**
     * Raw SCT extension bytes, filled only when parsing them into m_listSCTs fails, so a view can
     * fall back to the raw data.
     */
    private byte[] m_byteArrSCT;
    /**
     * Parsed SCT entries; null when the certificate has no SCT extension or when parsing failed.
     */
    private List<ASC_SctParser.SctVO> m_listSCTs;

    public String getPoisonExt() {
        return m_strPoisonExt;
    }

    public void setPoisonExt(String a_strPoisonExt) {
        this.m_strPoisonExt = a_strPoisonExt;
    }

    public byte[] getSCT() {
        return m_byteArrSCT;
    }

    public void setSCT(byte[] m_byteArrSCT) {
        this.m_byteArrSCT = m_byteArrSCT;
    }

    public List<ASC_SctParser.SctVO> getSctList() {
        return m_listSCTs;
    }

    public void setSctList(List<ASC_SctParser.SctVO> m_listSCTs) {
        this.m_listSCTs = m_listSCTs;
    }

    /**
     * Chain being viewed; loadCertificate(int) indexes into it, and the overloads without chain
     * building keep it as it stands.
     */
    private X509Certificate[] x509CertificateChain = null;

    public X509Certificate[] getCertificateChain() {
        return x509CertificateChain;
    }

    public void setSubjectAltNameOtherNameOid(String[] a_strSubjectAltNameOtherNameOid) {
        m_strSubjectAltNameOtherNameOid = a_strSubjectAltNameOtherNameOid;
    }

    public String[] getSubjectAltNameOtherNameOid() {

        return m_strSubjectAltNameOtherNameOid;
    }

    public void setSubjectAltNameOtherNameValue(String[] a_strSubjectAltNameOtherNameValue) {
        this.m_strSubjectAltNameOtherNameValue = a_strSubjectAltNameOtherNameValue;
    }

    public String[] getSubjectAltNameOtherNameValue() {
        return m_strSubjectAltNameOtherNameValue;
    }

    public void setSubjectAltNameRFC822(String[] a_strSubjectAltNameRFC822) {
        m_strSubjectAltNameRFC822 = a_strSubjectAltNameRFC822;
    }

    public String[] getSubjectAltNameRFC822() {
        return m_strSubjectAltNameRFC822;
    }

    public void setSubjectAltNameDns(String[] a_strSubjectAltNameDns) {
        m_strSubjectAltNameDns = a_strSubjectAltNameDns;
    }

    public String[] getSubjectAltNameDns() {
        return m_strSubjectAltNameDns;
    }

    public void setIssuerAltNameOtherNameOid(String a_strIssuerAltNameOtherNameOid) {
        m_strIssuerAltNameOtherNameOid = a_strIssuerAltNameOtherNameOid;
    }

    public String getIssuerAltNameOtherNameOid() {

        return m_strIssuerAltNameOtherNameOid;
    }

    public void setIssuerAltNameOtherNameValue(String a_strSubjectAltNameOtherNameValue) {
        this.m_strIssuerAltNameOtherNameValue = a_strSubjectAltNameOtherNameValue;
    }

    public String getIssuerAltNameOtherNameValue() {
        return m_strIssuerAltNameOtherNameValue;
    }

    public void setCertificateChain(X509Certificate[] x509CertificateChain) {
        this.x509CertificateChain = x509CertificateChain;
    }

    public void setVersion(String a_strVersion) {
        this.m_strVersion = a_strVersion;
    }

    public String getVersion() {
        return this.m_strVersion;
    }

    public void setSerialNo(String a_strSerialNo) {
        this.m_strSerialNo = a_strSerialNo;
    }

    public String getSerialNo() {
        return this.m_strSerialNo;
    }

    public void setSignatureAlgorithm(String a_strSignatureAlgorithm) {
        this.m_strSignatureAlgorithm = a_strSignatureAlgorithm;
    }

    public String getSignatureAlgorithm() {
        return this.m_strSignatureAlgorithm;
    }

    /**
     * Keeps both the DN string form and a freshly built label/value list, filled by
     * ASC_CommonAction.setDN from the Name object.
     */
    public void setIssuerDn(Name a_strIssuerDn) {
        this.m_strIssuerDn = a_strIssuerDn.getName();
        m_lStrArrIssuerDN = new ArrayList<String[]>();
        ASC_CommonAction.setDN(a_strIssuerDn, m_lStrArrIssuerDN);
    }

    public String getIssuerDn() {
        return this.m_strIssuerDn;
    }

    public List<String[]> getListIssuerDN() {
        return m_lStrArrIssuerDN;
    }

    public void setValidFrom(String a_strValidFrom) {
        this.m_strValidFrom = a_strValidFrom;
    }

    public String getValidFrom() {
        return this.m_strValidFrom;
    }

    public void setValidTo(String a_strValidTo) {
        this.m_strValidTo = a_strValidTo;
    }

    public String getValidTo() {
        return this.m_strValidTo;
    }

    /**
     * Same as setIssuerDn for the subject: string form from getName plus a new label/value list
     * filled by ASC_CommonAction.setDN.
     */
    public void setSubjectDN(Name a_strSubjectDN) {
        this.m_strSubjectDN = a_strSubjectDN.getName();
        m_lStrArrSubjectDN = new ArrayList<String[]>();
        ASC_CommonAction.setDN(a_strSubjectDN, m_lStrArrSubjectDN);
    }

    //Set DN and List Of Arrays
    public void setDN(String a_strSubjectDN, List<String[]> a_lStrArrDN) {
        // Parses a DN string into {label, value} pairs appended to the given list. A value that
        // itself holds a comma is first rejoined with a "~" marker so the second split at commas
        // does not break it; the marker is turned back into a comma afterwards.
        a_lStrArrDN = (a_lStrArrDN == null) ? new ArrayList<String[]>() : a_lStrArrDN;

        // Example: "CN=Doe, John,O=X" splits into "CN=Doe", " John" and "O=X"; the middle piece
        // has no "=", so it is appended after "~" instead of ",", giving "CN=Doe~ John,O=X".
        String[] splitted = a_strSubjectDN.split(",");
        StringBuilder str_subjectDNWithoutCommaInValue = new StringBuilder();
        for (int i = 0; i < splitted.length; i++) {
            // A piece with no "=" is taken as the tail of the previous value; pieces with "="
            // after the first get their comma back so the next split separates them again.
            if (!splitted[i].contains("=")) {
                str_subjectDNWithoutCommaInValue.append("~");
            } else {
                if (i != 0) {
                    if (i < splitted.length) {
                        str_subjectDNWithoutCommaInValue.append(",");
                    }
                }
            }
            str_subjectDNWithoutCommaInValue.append(splitted[i]);
        }
        a_strSubjectDN = str_subjectDNWithoutCommaInValue.toString();
        // Continuing the example, the rebuilt string yields the pairs ("CN", "Doe, John") and
        // ("O", "X"), with each key passed through ASC_Labels.getLabel for display.
        for (String a_strValue : a_strSubjectDN.split(",")) {
            String[] str_value = a_strValue.split("=");
            // With no "=" the value is empty; with exactly one it is the second part; with
            // several, the parts after the key are joined back with "=", so "OU=a=b" gives the
            // value "a=b". In every case "~" becomes "," again, so a literal "~" in a value is
            // also shown as a comma.
            a_lStrArrDN.add(new String[]{ASC_Labels.getLabel(str_value[0]), (str_value.length == 1 ? "" : (str_value.length == 2 ? str_value[1].replace("~", ",") : StringUtils.join(ArrayUtils.remove(str_value, 0), "=").replace("~", ",")))});
        }
    }

    public String getSubjectDN() {
        return this.m_strSubjectDN;
    }

    public List<String[]> getListSubjectDN() {
        return m_lStrArrSubjectDN;
    }

    public void setPublicKey(String a_strPublicKey) {
        this.m_strPublicKey = a_strPublicKey;
    }

    public void setPublicKeyBytes(byte[] a_byteArrPublicKey) {
        m_byteArrPublicKey = a_byteArrPublicKey;
    }

    public String getPublicKey() {
        return this.m_strPublicKey;
    }

    public byte[] getPublicKeyBytes() {
        return m_byteArrPublicKey;
    }

    public void setKeyUsage(String a_strKeyUsage) {
        this.m_strKeyUsage = a_strKeyUsage;
    }

    public String getKeyUsage() {
        return this.m_strKeyUsage;
    }

    public void setExtendedKeyUsage(String a_strExtendedKeyUsage) {
        this.m_strExtendedKeyUsage = a_strExtendedKeyUsage;
    }

    public String getExtendedKeyUsage() {
        return this.m_strExtendedKeyUsage;
    }

    public void setBasicConstraints(String a_strBasicConstraints) {
        this.m_strBasicConstraints = a_strBasicConstraints;
    }

    public String getBasicConstraints() {
        return this.m_strBasicConstraints;
    }

    public void setCDP(ArrayList a_arrayCDP) {
        this.m_arrayCDP = a_arrayCDP;
    }

    public ArrayList getCDP() {
        return this.m_arrayCDP;
    }

    public void setAIA(List<String> a_lstAIA) {
        this.m_lstAIA = a_lstAIA;
    }

    public List<String> getAIA() {
        return (List<String>) this.m_lstAIA;
    }

    //Set No Check Extension
    public void setNoCheck(String a_strNoCheck) {
        this.m_strNoCheck = a_strNoCheck;
    }

    public String getNoCheck() {
        return this.m_strNoCheck;
    }

    /**
     * Shows another certificate of the chain already held, without building trust again; the index
     * must be inside x509CertificateChain, and the chain must have been set by an earlier load.
     */
    public void loadCertificate(int a_iIndex) throws Exception {
        this.loadCertificate(x509CertificateChain[a_iIndex], false);
    }

    //check Custom List Extension
    private HashMap m_listOfCustomExtensions;

    /**
     * loadCertificate empties whatever map is set here and adds entries to it rather than replacing it.
     */
    public void setListOfCustomExtensions(HashMap a_listOfCustomExtensions) {
        this.m_listOfCustomExtensions = a_listOfCustomExtensions;
    }

    public HashMap getListOfCustomExtensions() {
        return m_listOfCustomExtensions;
    }

    /**
     * Sets the chain from a certificate array and shows its first entry. With a_bBuildChain true
     * the trusted chain replaces the held one when trust is built, and the input array replaces it
     * when trust is not built. With false, a chain that is already held is kept and its first
     * certificate is shown instead of the input.
     */
    public void loadCertificate(X509Certificate[] a_objCertificates, boolean a_bBuildChain) throws Exception {

        if (a_bBuildChain) {
            ASC_TrustManager obj_tm = new ASC_TrustManager(a_objCertificates);
            if (obj_tm.buildTrust()) {
                x509CertificateChain = obj_tm.getTrustedCertificateChain();
            } else {
                x509CertificateChain = a_objCertificates;
            }
        }

        //If Trust not built then display input cert chain to user without trust
        if (x509CertificateChain == null) {
            // Falls back to the input when no chain is held yet. When trust is not built, the
            // input replaces any chain held.
            x509CertificateChain = a_objCertificates;
        }

        // Show first certificate
        this.loadCertificate(x509CertificateChain[0], false);
    }

    /**
     * Array form that always asks for chain building.
     */
    public void loadCertificate(X509Certificate[] a_objCertificates) throws Exception {
        this.loadCertificate(a_objCertificates, true);
    }

    public void loadCertificate(String a_strCertificate, boolean a_bBuildChain) throws Exception {
        // Only a non-null, non-empty string is decoded; for anything else only the certificate
        // string is set to "N/A", and every other field keeps what it held.
        if (null != a_strCertificate && !a_strCertificate.equalsIgnoreCase("")) {
            try {
                // Decoding and parsing failures are printed and thrown on to the caller.
                loadCertificate(new X509Certificate(ASC_Util.decode(a_strCertificate)), a_bBuildChain);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        } else {
            this.setCertificateString("N/A");
        }
    }

    public void loadCertificate(String a_strCertificate) throws Exception {
        this.loadCertificate(a_strCertificate, true);
    }

    public void loadCertificate(X509Certificate a_objCertificate) throws Exception {
        this.loadCertificate(a_objCertificate, true);
    }

    //loadCertificate
    public void loadCertificate(X509Certificate a_objCertificate, boolean a_bBuildChain) throws Exception {

        // Main loader that every certificate overload reaches. It sets the chain, then fills every
        // display field from the certificate through the setters. Most extension reads catch
        // X509ExtensionInitException and print it, leaving that field unset or at its "N/A" value,
        // while the later steps still run.
        X509Certificate obj_certificate = a_objCertificate;
        // Chain building starts from this one certificate; if trust fails, the partial chain the
        // trust manager could assemble is used instead of the bare certificate.
        if (a_bBuildChain) {

            ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[]{obj_certificate});
            obj_tm.setLogManager(m_objLogger);
            if (obj_tm.buildTrust()) {
                x509CertificateChain = obj_tm.getTrustedCertificateChain();
            } else {

                x509CertificateChain = obj_tm.getUnTrustedCertificateChain();
            }
        }

        // trust not built
        if (x509CertificateChain == null) {
            // Without chain building and with no chain held, the viewed certificate becomes a
            // one-element chain, so loadCertificate(0) can show it again.
            x509CertificateChain = new X509Certificate[]{obj_certificate};
        }

        this.setCertificateString(ASC_Util.encodeCertificate(obj_certificate));
        // The serial is shown as hex of BigInteger.toByteArray, which adds a leading zero byte
        // when the top bit is set: a serial of 128 gives bytes 00 80 and the text "0080".
        this.setSerialNo(new String(Hex.encodeHex(obj_certificate.getSerialNumber().toByteArray())));
        int iversion = obj_certificate.getVersion();
        // A version value of 0 from the certificate is shown as "1"; any other value is shown as
        // the number it is, so 3 stays "3".
        if (iversion == 0) {
            this.setVersion("1");
        } else {
            this.setVersion(obj_certificate.getVersion() + "");
        }
        this.setIssuerDn((Name) obj_certificate.getIssuerDN());
        this.setSubjectDN((Name) obj_certificate.getSubjectDN());
        this.setSignatureAlgorithm(obj_certificate.getSignatureAlgorithm().getName());
        this.setValidFrom(ASC_Util.composeDateToIsoFormat(obj_certificate.getNotBefore()));
        this.setValidTo(ASC_Util.composeDateToIsoFormat(obj_certificate.getNotAfter()));
        // The thumbprint algorithm label is fixed at "sha1" for every certificate; the fingerprint
        // itself comes from getFingerprint and is text-encoded with ASC_Util.encode.
        this.setThumbPrintAlgorithem("sha1");

        try {
            this.setThumbPrint(ASC_Util.encode(obj_certificate.getFingerprint()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int i_keyLength = 0;

            // Algorithm names that contain GOST3411 or GOST3410 get a fixed length of 512 instead
            // of going through ASC_Util.getKeyLength.
            if (obj_certificate.getPublicKey().getAlgorithm().contains("GOST3411")
                    || obj_certificate.getPublicKey().getAlgorithm().contains("GOST3410")) {
                i_keyLength = 512;
            } else {
                i_keyLength = ASC_Util.getKeyLength(obj_certificate.getPublicKey());
            }

            // Produces text such as "RSA ( 2048 Bits )". If any step in this block throws, the
            // exception is printed and the key length and key fields keep their earlier values.
            this.setPublicKeyLength(obj_certificate.getPublicKey().getAlgorithm() + " ( "
                    + i_keyLength + " Bits )");

            this.setPublicKey(ASC_Util.encode(obj_certificate.getPublicKey().getEncoded()));
            this.setPublicKeyBytes(obj_certificate.getPublicKey().getEncoded());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String str_type = null;
        BasicConstraints obj_constraints = null;
        try {
            // A basic constraints extension that fails to parse is printed and treated as absent,
            // which leads to "N/A" below.
            obj_constraints = (BasicConstraints) obj_certificate.getExtension(BasicConstraints.oid);
        } catch (X509ExtensionInitException ex) {
            ex.printStackTrace();
        }

        if (obj_constraints != null) {
            // Check if it is CA or not.
            if (obj_constraints.ca()) {
                // Text takes the form "Type=CA, PathLength=n", with n taken as
                // getPathLenConstraint returns it; a certificate that is not a CA gets
                // "Type=End_Entity".
                str_type = "Type=CA, PathLength=" + obj_constraints.getPathLenConstraint();
            } else {
                str_type = "Type=End_Entity";
            }
            this.setBasicConstraints(str_type);
        } else {
            this.setBasicConstraints("N/A");
        }

        ExtendedKeyUsage obj_extendedKeyUsage = null;
        try {
            obj_extendedKeyUsage = (ExtendedKeyUsage) obj_certificate.getExtension(ExtendedKeyUsage.oid);
        } catch (X509ExtensionInitException ex) {
            ex.printStackTrace();
        }

        if (obj_extendedKeyUsage != null) {
            ObjectID[] obj_ekus = obj_extendedKeyUsage.getKeyPurposeIDs();
            // Each recognised purpose adds "name, " to a string that starts with one space; the
            // last two characters are cut off at the end, so the leading space stays in the stored
            // text.
            String str_ekus = " ";
            for (int i = 0; i < obj_ekus.length; i++) {
                if (obj_ekus[i].equals(ExtendedKeyUsage.clientAuth)) {
                    str_ekus += "clientAuth, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.serverAuth)) {
                    str_ekus += "serverAuth, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.emailProtection)) {
                    str_ekus += "emailProtection, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.codeSigning)) {
                    str_ekus += "codeSigning, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.timeStamping)) {
                    str_ekus += "timeStamping, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.ocspSigning)) {
                    str_ekus += "ocspSigning, ";
                } else if (obj_ekus[i].getID().equals("2.23.43.6.1.2")) {
                    str_ekus += "drmAgent, ";
                } else if (obj_ekus[i].getID().equals("2.23.43.6.1.1")) {
                    str_ekus += "rightsIssuer, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.ipsecEndSystem)) {
                    str_ekus += "ipsecEndSystem, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.ipsecTunnel)) {
                    str_ekus += "ipsecTunnel, ";
                } else if (obj_ekus[i].equals(ExtendedKeyUsage.ipsecUser)) {
                    str_ekus += "ipsecUser, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.5.5.7.3.15")) {
                    str_ekus += "scvpServer, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.5.5.7.3.16")) {
                    str_ekus += "scvpClient, ";
                } else if (obj_ekus[i].getID().equals("1.2.203.7064.1.1.369791.2")) {
                    str_ekus += "spocServer, ";
                } else if (obj_ekus[i].getID().equals("1.2.203.7064.1.1.369791.1")) {
                    str_ekus += "spocClient, ";
                } else if (obj_ekus[i].getID().equals("1.2.840.113583.1.1.5")) {
                    str_ekus += "acrobatAuthDoc, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.4.1.311.20.2.2")) {
                    str_ekus += "smartCardLogon, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.4.1.11129.2.4.4")) {
                    str_ekus += "certificateTransparency, ";
                } else if (obj_ekus[i].getID().equals("2.23.136.1.1.3")) {
                    str_ekus += "cscaMasterListSigningKey, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.5.2.3.5")) {
                    str_ekus += "kdcAuthentication, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.4.1.311.10.3.12")) {
                    str_ekus += "documentSigning, ";
                } else if (obj_ekus[i].getID().equals("1.3.6.1.4.1.11129.2.4.3")) {
                    // this is poison extension, so don't show this
                } else {
                    // Any OID not named above is shown through getValue().toString() of the
                    // ObjectID.
                    str_ekus += obj_ekus[i].getValue().toString() + ", ";
                }
            }
            // Example: clientAuth and serverAuth build " clientAuth, serverAuth, ", which is
            // stored as " clientAuth, serverAuth".
            this.setExtendedKeyUsage(str_ekus.substring(0, str_ekus.length() - 2));
        } else {
            this.setExtendedKeyUsage("N/A");
        }

        // These lookups, and those for subject alternative names, name constraints, issuer
        // alternative names, the private key usage period, the name change and document type
        // extensions and the Netscape type, are not inside a try block. A parse failure in any of
        // them is thrown out of loadCertificate, and fields set before it keep their new values.
        AuthorityKeyIdentifier obj_authorityKeyIdentifier = (AuthorityKeyIdentifier) obj_certificate.getExtension(AuthorityKeyIdentifier.oid);
        SubjectKeyIdentifier obj_subjectKeyIdentifier = (SubjectKeyIdentifier) obj_certificate.getExtension(SubjectKeyIdentifier.oid);
        if (obj_authorityKeyIdentifier != null) {
            // The "KeyIdentifier:" prefix of the library's text form is removed here, and
            // setAuthorityKeyIdentifier then trims the rest.
            this.setAuthorityKeyIdentifier(obj_authorityKeyIdentifier.toString().replaceAll("KeyIdentifier:", ""));
        }
        if (obj_subjectKeyIdentifier != null) {
            this.setSubjectKeyIdentifier(obj_subjectKeyIdentifier.toString());
        }

        SubjectAltName obj_subjectAltName = (SubjectAltName) obj_certificate.getExtension(SubjectAltName.oid);
        // Reset before parsing so that name types missing from this certificate do not keep values
        // from a certificate loaded earlier.
        m_strSubjectAltNameRFC822 = null;
        m_strSubjectAltNameIP = null;
        m_strSubjectAltNameDns = null;
        m_strSubjectAltNameOtherNameOid = null;
        m_strSubjectAltNameOtherNameValue = null;
        m_strSubjectAltNameDirectoryName = null;
        if (obj_subjectAltName != null) {
            HashMap<String, String[]> map_subjectAlterNative = parseAlterNativeNameExt(obj_subjectAltName);
            // The keys checked here must match those put by parseAlterNativeNameExt; a key not
            // listed falls to the default case and is dropped.
            map_subjectAlterNative.forEach((k, v) -> {
                switch (k) {
                    case "rfc822Name":
                        this.setSubjectAltNameRFC288(v);
                        break;
                    case "iPAddress":
                        this.setSubjectAltNameIP(v);
                        break;
                    case "dNSName":
                        this.setSubjectAltNameDns(v);
                        break;
                    case "otherNameOID":
                        this.setSubjectAltNameOtherNameOid(v);
                        break;
                    case "otherNameValue":
                        this.setSubjectAltNameOtherNameValue(v);
                        break;
                    case "DirectoryName":
                        this.setSubjectAltNameDirectoryName(v);
                        break;
                    default:
                        break;
                }
            });
        }

        NameConstraints obj_nameConstraints = (NameConstraints) obj_certificate.getExtension(NameConstraints.oid);
        if (obj_nameConstraints != null) {
            // The flag is set before parsing, so it is true even if the extension holds only name
            // types that parseNameConstraintsExt does not collect.
            m_bNameConstraintAdded = true;
            parseNameConstraintsExt(obj_nameConstraints);
        } else {
            m_bNameConstraintAdded = false;
        }

        IssuerAltName obj_issuerAltName = (IssuerAltName) obj_certificate.getExtension(IssuerAltName.oid);
        // The whole issuer name map is stored as it is; the single issuer alternative name string
        // fields are not filled by this step.
        m_mapIssuerAltNames = null;
        if (obj_issuerAltName != null) {
            this.setMapIssuerAltNames(parseAlterNativeNameExt(obj_issuerAltName));
        }

        PrivateKeyUsagePeriod obj_privateKeyUsagePeriod = (PrivateKeyUsagePeriod) obj_certificate.getExtension(PrivateKeyUsagePeriod.oid);
        if (obj_privateKeyUsagePeriod != null) {
            // The flag tells the view that validAfter and validBefore hold values from this
            // certificate.
            m_bPrivateKeyUsagePeriodAdded = true;
            parsePrivateKeyUsagePeriodExt(obj_privateKeyUsagePeriod);
        } else {
            m_bPrivateKeyUsagePeriodAdded = false;
        }

        String str_oid = "2.23.136.1.1.6.1";

        ObjectID obj_ObjectID = new ObjectID(str_oid);
        V3Extension obj_NameChangeExt = (V3Extension) obj_certificate.getExtension((obj_ObjectID));
        // Only whether this extension is present is recorded; its content is not parsed.
        m_bNameChangeAdded = (obj_NameChangeExt != null);

        str_oid = "2.23.136.1.1.6.2";
        obj_ObjectID = new ObjectID(str_oid);
        // The lookup uses DocumentTypeListExtension.objectID and casts the result to
        // UnknownExtension, which parseDocumentTypeExt then reads as raw ASN.1.
        UnknownExtension obj_DocumentTypeExt = (UnknownExtension) obj_certificate.getExtension(DocumentTypeListExtension.objectID);
        if (obj_DocumentTypeExt != null) {
            m_bDocumentTypeAdded = true;
            parseDocumentTypeExt(obj_DocumentTypeExt);
        } else {
            m_bDocumentTypeAdded = false;
        }

        NetscapeCertType obj_netscapeCertType = (NetscapeCertType) obj_certificate.getExtension(NetscapeCertType.oid);
        if (obj_netscapeCertType != null) {
            // Takes the text after the first ": " in the library's text form, turns " | "
            // separators into ", " and replaces each flag name with the display wording written
            // here.
            String[] obj_arr = obj_netscapeCertType.toString().split(": ");
            m_strNetscapeExt = obj_arr[1].replace(" | ", ", ")
                    .replace("SSL Client", "TLS Client Authentication")
                    .replace("SSL Server", "TLS Server Authentication")
                    .replace("S/MIME", "SMIME")
                    .replace("Object Signing", "Signature")
                    .replace("SSL CA", "TLS CA");
        } else {
            m_strNetscapeExt = "N/A";
        }

        QCStatements qcStatments = null;
        // Every QC field is reset to null first; a view can treat null as "statement not present"
        // for this certificate.
        m_strQcStatments = null;
        m_strEuCompliance = null;
        m_strSscd = null;
        m_transactionLimit = null;
        m_currencyCode = null;
        m_strAmount = null;
        m_strExponent = null;
        m_strRetentionPeriod = null;
        m_strRetentionYear = null;
        m_strSemanticsNatural = null;
        m_strSemanticsLegal = null;
        m_strSemanticsNaturalURI = null;
        m_strSemanticsLegalURI = null;
        m_strPDS = null;
        m_listPDS = null;
        m_strQcType = null;
        m_strQcTypeESign = null;
        m_strQcTypeESeal = null;
        m_strQcTypeWeb = null;
        try {
            qcStatments = (QCStatements) obj_certificate.getExtension(QCStatements.oid);
            if (qcStatments != null) {
                QcEuLimitValue qcEuLimitValue;
                QCSyntaxV2 obj_qcSyntaxV2;
                // The PDS list is created only when the QC statements extension exists, so a null
                // list means no such extension.
                m_listPDS = new ArrayList<Map<String, String>>();
                QCStatement[] qcStatment = qcStatments.getQCStatements();
                for (QCStatement objQcStatment : qcStatment) {

                    // Set again for each statement, so "true" means the extension holds at least
                    // one statement.
                    this.setQcStatments("true");
                    if (objQcStatment.getStatementID().equals(QcEuCompliance.statementID)) {
                        this.setEuCompliance("Qualified Certificate Compliance");
                    } else if (objQcStatment.getStatementID().equals(QcEuLimitValue.statementID)) {
                        qcEuLimitValue = (QcEuLimitValue) objQcStatment.getStatementInfo();
                        this.setTransactionLimit("Transaction Limit");
                        // Amount and exponent are stored as two separate strings, unscaled,
                        // exactly as the statement carries them.
                        this.setCurrencyCode(qcEuLimitValue.getCurrency().toString());
                        this.setAmount(String.valueOf(qcEuLimitValue.getAmount()));
                        this.setExponent(String.valueOf(qcEuLimitValue.getExponent()));
                    } else if (objQcStatment.getStatementID().equals(QcEuRetentionPeriod.statementID)) {
                        QcEuRetentionPeriod qcEuRetentionPeriod = (QcEuRetentionPeriod) objQcStatment.getStatementInfo();
                        this.setRetentionPeriod("CA Retention Period");
                        this.setRetentionYear(String.valueOf(qcEuRetentionPeriod.getRetentionPeriod()));

                    } else if (objQcStatment.getStatementID().equals(new ObjectID("0.4.0.1862.1.4"))) {
                        // The statement ID is compared with an ObjectID built from its dotted
                        // string, since no library constant is used for it here.
                        this.setSscd("Private key resides on Secure Signature Creation Device (SSCD)");

                    } else if (objQcStatment.getStatementID().equals(QCSyntaxV2.statementID)) {
                        obj_qcSyntaxV2 = (QCSyntaxV2) objQcStatment.getStatementInfo();

                        // The natural person and legal person checks are two separate if
                        // statements on the same identifier; only the one whose OID matches sets
                        // its label.
                        if (obj_qcSyntaxV2.getSemanticsIdentifier().getID().equals("0.4.0.194121.1.1")) {
                            this.setSemanticsNatural("Semantics Identifier for Natural Person");

                            if (obj_qcSyntaxV2.getNameRegistrationAuthorities() != null) {
                                GeneralName[] arr_generalName = obj_qcSyntaxV2.getNameRegistrationAuthorities();
                                // Only the first name registration authority is shown, taken
                                // through String.valueOf of its name.
                                GeneralName obj_generalName = arr_generalName[0];
                                this.setSemanticsNaturalURI(String.valueOf(obj_generalName.getName()));

                            }

                        }

                        if (obj_qcSyntaxV2.getSemanticsIdentifier().getID().equals("0.4.0.194121.1.2")) {
                            this.setSemanticsLegal("Semantics Identifier for Legal Person");

                            if (obj_qcSyntaxV2.getNameRegistrationAuthorities() != null) {
                                GeneralName[] arr_generalName = obj_qcSyntaxV2.getNameRegistrationAuthorities();
                                GeneralName obj_generalName = arr_generalName[0];
                                this.setSemanticsLegalURI(String.valueOf(obj_generalName.getName()));
                            }
                        }

                    } else if (objQcStatment.getStatementID().equals(QcEuPDS.statementID)) {
                        // Each PDS statement adds one map built from its first location only;
                        // later locations in the same statement are not shown.
                        QcEuPDS obj_qcEuPDS = (QcEuPDS) objQcStatment.getStatementInfo();

                        QcEuPDS.PdsLocation[] arr_pdsLocation = obj_qcEuPDS.getPdsLocations();
                        this.setPDS("PKI Disclosure Statements (PDS)");
                        Map<String, String> map_pds = new HashMap<String, String>();
                        map_pds.put("PDSURL", arr_pdsLocation[0].getUrl());
                        map_pds.put("PDSLanguage", arr_pdsLocation[0].getLanguage());
                        m_listPDS.add(map_pds);

                    } else if (objQcStatment.getStatementID().equals(QcEuType.statementID)) {
                        this.setQcType("Qualified Certificate Type");
                        // The QC type statement is read from its raw ASN.1 form: component 1, when
                        // present, is walked as a list of OIDs, and each of the three recognised
                        // OIDs sets its own label, so one certificate can carry several types.
                        ASN1Object obj_asn1 = objQcStatment.toASN1Object();
                        int i_count = obj_asn1.countComponents();
                        if (i_count > 1) {

                            ASN1Object obj_asnQcTypes = (ASN1Object) obj_asn1.getComponentAt(1);

                            for (int i = 0; i < obj_asnQcTypes.countComponents(); i++) {
                                ObjectID obj_asn = (ObjectID) obj_asnQcTypes.getComponentAt(i);

                                if (obj_asn.getID().equalsIgnoreCase("0.4.0.1862.1.6.1")) {
                                    this.setQcTypeESign("Qualified Certificate for Electronic Signatures");
                                }
                                if (obj_asn.getID().equalsIgnoreCase("0.4.0.1862.1.6.2")) {
                                    this.setQcTypeESeal("Qualified Certificate for Electronic Seals");

                                }

                                if (obj_asn.getID().equalsIgnoreCase("0.4.0.1862.1.6.3")) {
                                    this.setQcTypeWeb("Qualified Certificate for Website Authentication");
                                }

                            }
                        }
                    }
                }
            }
        } catch (X509ExtensionInitException ex) {
            ex.printStackTrace();
        }

        // The list starts empty for each load; it ends as one fragment per distribution point or
        // as the single "N/A" entry.
        ArrayList array_cdpList = new ArrayList();
        CRLDistributionPoints obj_crlDistributionPoints = null;
        try {
            obj_crlDistributionPoints = (CRLDistributionPoints) obj_certificate.getExtension(CRLDistributionPoints.oid);
        } catch (X509ExtensionInitException ex) {
            ex.printStackTrace();
        }
        if (obj_crlDistributionPoints != null) {

            // HTML indentation and headings put before every distribution point, so the view
            // renders the entry as markup.
            String str_alternativeName = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Distribution Point Name:<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Full Name<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;URL=";
            Enumeration enum_cdps = obj_crlDistributionPoints.getDistributionPoints();

            obj_crlDistributionPoints.addDistributionPoint(null);
            DistributionPoint obj_dp = null;
            String str_dp = "";
            while (enum_cdps.hasMoreElements()) {
                obj_dp = (DistributionPoint) enum_cdps.nextElement();
                if (obj_dp != null) {
                    // The first 19 characters of each distribution point's text form are dropped,
                    // the "uniformResourceIdentifier:" prefix is removed, and the rest is
                    // HTML-escaped so text from the certificate is shown as text rather than read
                    // as markup.
                    str_dp = obj_dp.toString().substring(19, obj_dp.toString().length()) + "";
                    array_cdpList.add(str_alternativeName + StringEscapeUtils.escapeHtml(str_dp.replace("uniformResourceIdentifier:", "")));
                }
            }
            this.setCDP(array_cdpList);
        } else {
            array_cdpList.add("N/A");
            this.setCDP(array_cdpList);
        }

        // Same accumulation as the extended key usage text: a leading space, "name, " for each bit
        // set, and the last two characters cut off.
        String str_ku = " ";
        KeyUsage obj_keyUsage = null;
        try {
            obj_keyUsage = (KeyUsage) obj_certificate.getExtension(KeyUsage.oid);
        } catch (X509ExtensionInitException e) {
            e.printStackTrace();
        }
        if (obj_keyUsage != null) {
            if (obj_keyUsage.isSet(KeyUsage.nonRepudiation)) {
                str_ku += "nonRepudiation, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.keyEncipherment)) {
                str_ku += "keyEncipherment, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.digitalSignature)) {
                str_ku += "digitalSignature, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.keyAgreement)) {
                str_ku += "keyAgreement, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.dataEncipherment)) {
                str_ku += "dataEncipherment, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.cRLSign)) {
                str_ku += "cRLSign, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.keyCertSign)) {
                str_ku += "keyCertSign, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.encipherOnly)) {
                str_ku += "encipherOnly, ";
            }
            if (obj_keyUsage.isSet(KeyUsage.decipherOnly)) {
                str_ku += "decipherOnly, ";
            }
            // Example: digitalSignature and keyEncipherment give " keyEncipherment,
            // digitalSignature", in the order of the checks above and not the bit order.
            this.setKeyUsage(str_ku.substring(0, str_ku.length() - 2));
        } else {
            this.setKeyUsage("N/A");
        }

        AuthorityInfoAccess obj_AIA = null;
        try {
            obj_AIA = (AuthorityInfoAccess) obj_certificate.getExtension(AuthorityInfoAccess.oid);
        } catch (X509ExtensionInitException e) {
            e.printStackTrace();
        }
        List<String> lst_AIA = new ArrayList<String>();
        if (obj_AIA != null) {
            Enumeration enum_AIA = obj_AIA.getAccessDescriptions();

            while (enum_AIA.hasMoreElements()) {
                AccessDescription obj_accssDesc = (AccessDescription) enum_AIA.nextElement();
                String str_accessMethod = "";
                String str_alternativeName = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Alternative Name:<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;URL=";
                // The access method is matched by substring of its text form; a method that
                // contains neither "48.1" nor "48.2" gets an empty method line but still gets its
                // URL line.
                if (obj_accssDesc.getAccessMethod().toString().contains("48.1")) {
                    str_accessMethod = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Access Method=On-line Certificate Status Protocol (1.3.6.1.5.5.7.48.1)";
                } else if (obj_accssDesc.getAccessMethod().toString().contains("48.2")) {
                    str_accessMethod = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Access Method=Certification Authority Issuer (1.3.6.1.5.5.7.48.2)";
                }
                // The location URI is HTML-escaped for the same reason as in the distribution
                // point entries.
                lst_AIA.add(str_accessMethod + str_alternativeName + StringEscapeUtils.escapeHtml(obj_accssDesc.getUriAccessLocation()) + "");
            }

            this.setAIA(lst_AIA);

        } else {
            lst_AIA.add("N/A");
            this.setAIA(lst_AIA);
        }

        try {
            // Stored as the strings "True" or "False" rather than a boolean; on a parse error the
            // field keeps its earlier value.
            if (obj_certificate.getExtension(NoCheck.oid) != null) {
                this.setNoCheck("True");
            } else {
                this.setNoCheck("False");
            }
        } catch (X509ExtensionInitException ex) {
            ex.printStackTrace();
        }
        try {
            if (obj_certificate.getExtension(CertificatePolicies.oid) != null) {
                PolicyInformation obj_policyInformation = null;
                PolicyQualifierInfo[] arr_policyQualifierInfos = null;
                CertificatePolicies obj_certificatePolicies = (CertificatePolicies) obj_certificate.getExtension(CertificatePolicies.oid);
                PolicyInformation[] arr_policyInformation = obj_certificatePolicies.getPolicyInformation();
                // The result array is sized from the policy count, and index i holds the policy at
                // position i of the extension.
                m_objPolicyInfo = new ASC_PolicyInformation[arr_policyInformation.length];
                if (arr_policyInformation != null) {

                    for (int i = 0; i < arr_policyInformation.length; i++) {
                        obj_policyInformation = arr_policyInformation[i];

                        m_objPolicyInfo[i] = new ASC_PolicyInformation();

                        m_objPolicyInfo[i].setPolyId((obj_policyInformation.getPolicyIdentifier().getID()));

                        arr_policyQualifierInfos = obj_policyInformation.getPolicyQualifiers();

                        if (arr_policyQualifierInfos != null) {
                            for (int j = 0; j < arr_policyQualifierInfos.length; j++) {
                                PolicyQualifierInfo obj_policyQualifierInfo = arr_policyQualifierInfos[j];

                                // A qualifier with a CPS URI sets the CPS; only a qualifier
                                // without one has its explicit text passed on as a user notice.
                                if (obj_policyQualifierInfo.getCPSuri() != null) {
                                    m_objPolicyInfo[i].setCPS(obj_policyQualifierInfo.getCPSuri());
                                } else if (obj_policyQualifierInfo.getExplicitText() != null) {
                                    m_objPolicyInfo[i].setUserNotice(obj_policyQualifierInfo.getExplicitText());
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Logged after the no-check step so the debug line shows the value just stored.
        m_objLogger.logDebug("NO-CHECK : " + getNoCheck());
        //Parse Precert and SCT
        m_listSCTs = null;
        // Both SCT fields are cleared so a view can tell parsed data, raw fallback data and no SCT
        // apart for the certificate being loaded.
        m_byteArrSCT = null;
        if (obj_certificate.getExtension(new ObjectID("1.3.6.1.4.1.11129.2.4.2")) != null) {

            try {
                // On success only the parsed list is set and the raw byte field stays null.
                setSctList(ASC_SctParser.getInstance().parseSCTfromCert(obj_certificate.getExtensionValue("1.3.6.1.4.1.11129.2.4.2")));
            } catch (Exception e) {
                // On failure the error is logged and the raw extension value is stored instead, so
                // the view can still show something.
                m_objLogger.logError("Failed to parse SCT from certificate - Error : " + e.getMessage());
                //SCT Parsing Exception, then show raw data to user directly
                setSCT(obj_certificate.getExtensionValue("1.3.6.1.4.1.11129.2.4.2"));

            }
        }
        if (obj_certificate.getExtension(new ObjectID("1.3.6.1.4.1.11129.2.4.3")) != null) {

            // The poison extension's value bytes are decoded as UTF-8 text for display.
            this.setPoisonExt(new String(obj_certificate.getExtensionValue("1.3.6.1.4.1.11129.2.4.3"), "UTF-8"));
        }

        if (m_listOfCustomExtensions != null) {
            // Cleared in place, so a caller that passed its own map through
            // setListOfCustomExtensions sees the new entries in that same map.
            m_listOfCustomExtensions.clear();
        }
        Enumeration e = obj_certificate.listExtensions();
        while (e.hasMoreElements()) {
            // The map is created lazily, only when the certificate has at least one extension and
            // no map was set before.
            if (m_listOfCustomExtensions == null) {
                m_listOfCustomExtensions = new HashMap();
            }
            V3Extension obj_V3Extension = (V3Extension) e.nextElement();

            // Only extensions that the library returns as UnknownExtension are collected;
            // recognised ones such as key usage are shown through their own fields.
            if (obj_V3Extension instanceof UnknownExtension) {
                ASN1 obj_asn1 = new ASN1(obj_V3Extension.toASN1Object());

                // These four OIDs are shown through their own fields (name change, document type,
                // SCT, poison), so they are left out of the custom map.
                switch (obj_V3Extension.getObjectID().getID()) {
                    case "2.23.136.1.1.6.1":
                    case "2.23.136.1.1.6.2":
                    case "1.3.6.1.4.1.11129.2.4.2":
                    case "1.3.6.1.4.1.11129.2.4.3":
                        break;
                    default:
                        // The value stored for each OID is the DER encoding of the whole
                        // extension's ASN.1 form.
                        m_listOfCustomExtensions.put(obj_V3Extension.getObjectID().getID(), obj_asn1.toByteArray());
                        break;

                }

            }
        }
    }

    public String getCertificateString() {
        return certificateString;
    }

    public ASC_PolicyInformation[] getPolicyInfo() {
        return m_objPolicyInfo;
    }

    public String getQcStatments() {
        return m_strQcStatments;
    }

    public String getRetentionYear() {
        return m_strRetentionYear;
    }

    public String getEuCompliance() {
        return m_strEuCompliance;
    }

    public String getSscd() {
        return m_strSscd;
    }

    public String getTransactionLimit() {
        return m_transactionLimit;
    }

    public String getCurrencyCode() {
        return m_currencyCode;
    }

    public String getAmount() {
        return m_strAmount;
    }

    public String getExponent() {
        return m_strExponent;
    }

    public String getRetentionPeriod() {
        return m_strRetentionPeriod;
    }

    public String getSemanticsInfo() {
        return m_strSemanticsInfo;
    }

    public void setSemanticsInfo(String m_strSemanticsInfo) {
        this.m_strSemanticsInfo = m_strSemanticsInfo;
    }

    public String getSemanticsNatural() {
        return m_strSemanticsNatural;
    }

    public void setSemanticsNatural(String m_strSemanticsNatural) {
        this.m_strSemanticsNatural = m_strSemanticsNatural;
    }

    public String getSemanticsLegal() {
        return m_strSemanticsLegal;
    }

    public void setSemanticsLegal(String m_strSemanticsLegal) {
        this.m_strSemanticsLegal = m_strSemanticsLegal;
    }

    public String getSemanticsNaturalURI() {
        return m_strSemanticsNaturalURI;
    }

    public void setSemanticsNaturalURI(String m_strSemanticsNaturalURI) {
        this.m_strSemanticsNaturalURI = m_strSemanticsNaturalURI;
    }

    public String getSemanticsLegalURI() {
        return m_strSemanticsLegalURI;
    }

    public void setSemanticsLegalURI(String m_strSemanticsLegalURI) {
        this.m_strSemanticsLegalURI = m_strSemanticsLegalURI;
    }

    public String getPDS() {
        return m_strPDS;
    }

    public void setPDS(String m_strPDS) {
        this.m_strPDS = m_strPDS;
    }

    public String getPdsURL() {
        return m_strPdsURL;
    }

    public void setPdsURL(String m_strPdsURL) {
        this.m_strPdsURL = m_strPdsURL;
    }

    public String getPdsLanguage() {
        return m_strPdsLanguage;
    }

    public void setPdsLanguage(String m_strPdsLanguage) {
        this.m_strPdsLanguage = m_strPdsLanguage;
    }

    public List<Map<String, String>> getPDSList() {
        return m_listPDS;
    }

    public void setPDSList(List<Map<String, String>> m_listPDS) {
        this.m_listPDS = m_listPDS;
    }

    public String getQcType() {
        return m_strQcType;
    }

    public void setQcType(String m_strQcType) {
        this.m_strQcType = m_strQcType;
    }

    public String getQcTypeESign() {
        return m_strQcTypeESign;
    }

    public void setQcTypeESign(String m_strQcTypeESign) {
        this.m_strQcTypeESign = m_strQcTypeESign;
    }

    public String getQcTypeESeal() {
        return m_strQcTypeESeal;
    }

    public void setQcTypeESeal(String m_strQcTypeESeal) {
        this.m_strQcTypeESeal = m_strQcTypeESeal;
    }

    public String getQcTypeWeb() {
        return m_strQcTypeWeb;
    }

    public void setQcTypeWeb(String m_strQcTypeWeb) {
        this.m_strQcTypeWeb = m_strQcTypeWeb;
    }

    public String getThumbPrintAlgorithem() {
        return m_thumbPrintAlgorithem;
    }

    public String getThumbPrint() {
        return m_thumbPrint;
    }

    public void setCertificateString(String certificateString) {
        this.certificateString = certificateString;
    }

    public void setPolicyInfo(ASC_PolicyInformation[] policyInfo) {
        this.m_objPolicyInfo = policyInfo;
    }

    public void setQcStatments(String strQcStatments) {
        this.m_strQcStatments = strQcStatments;
    }

    public void setRetentionYear(String strRetentionYear) {
        this.m_strRetentionYear = strRetentionYear;
    }

    public void setEuCompliance(String strEuCompliance) {
        this.m_strEuCompliance = strEuCompliance;
    }

    public void setSscd(String strSscd) {
        this.m_strSscd = strSscd;
    }

    public void setTransactionLimit(String transactionLimit) {
        this.m_transactionLimit = transactionLimit;
    }

    public void setCurrencyCode(String strcurrencyCode) {
        this.m_currencyCode = strcurrencyCode;
    }

    public void setAmount(String strAmount) {
        this.m_strAmount = strAmount;
    }

    public void setExponent(String strExponent) {
        this.m_strExponent = strExponent;
    }

    public void setRetentionPeriod(String strRetentionPeriod) {
        this.m_strRetentionPeriod = strRetentionPeriod;
    }

    public void setThumbPrintAlgorithem(String a_strThumbPrintAlgorithem) {
        this.m_thumbPrintAlgorithem = a_strThumbPrintAlgorithem;
    }

    public void setThumbPrint(String a_strThumbPrint) {
        this.m_thumbPrint = a_strThumbPrint;
    }

    public void setPublicKeyLength(String a_strPublicKeyLength) {
        this.m_strPublicKeyLength = a_strPublicKeyLength;
    }

    public String getPublicKeyLength() {
        return this.m_strPublicKeyLength;
    }

    public String getSubjectKeyIdentifier() {
        return m_strSubjectKeyIdentifier;
    }

    public void setSubjectKeyIdentifier(String a_subjectKeyIdentifier) {
        // Trimmed, so whitespace around the library's text form does not reach the view.
        this.m_strSubjectKeyIdentifier = a_subjectKeyIdentifier.trim();
    }

    public String getAuthorityKeyIdentifier() {
        return m_strAuthorityKeyIdentifier;
    }

    public void setAuthorityKeyIdentifier(String a_authorityKeyIdentifier) {
        // Trimmed after loadCertificate has removed the "KeyIdentifier:" prefix, which drops the
        // space left in front of the key.
        this.m_strAuthorityKeyIdentifier = a_authorityKeyIdentifier.trim();
    }

    public void setIssuerAltNameRFC822(String a_strIssuerAltNameRFC822) {
        m_strIssuerAltNameRFC822 = a_strIssuerAltNameRFC822;
    }

    public String getIssuerAltNameRFC822() {
        return m_strIssuerAltNameRFC822;
    }

    public void setSubjectAltNameOtherNameOidPN(String a_strSkiOidPN) {
        m_strSkiOidPN = a_strSkiOidPN;
    }

    public String getSubjectAltNameOtherNameOidPN() {

        return m_strSkiOidPN;
    }

    public void setSubjectAltNameOtherNameOidPnValue(String a_strSkiOidPnValue) {
        this.m_strSkiOidPnValue = a_strSkiOidPnValue;
    }

    public String getSubjectAltNameOtherNameOidPnValue() {
        return m_strSkiOidPnValue;
    }

    public void setSubjectAltNameIP(String[] a_strSubjectAltNameIP) {
        m_strSubjectAltNameIP = a_strSubjectAltNameIP;
    }

    public String[] getSubjectAltNameIP() {
        return m_strSubjectAltNameIP;
    }

    /**
     * Writes the same field as setSubjectAltNameRFC822; loadCertificate uses this setter for the
     * "rfc822Name" key.
     */
    public void setSubjectAltNameRFC288(String[] a_strSubjectAltNameRFC822) {
        m_strSubjectAltNameRFC822 = a_strSubjectAltNameRFC822;
    }

    public String[] getSubjectAltNameNameRFC288() {
        return m_strSubjectAltNameRFC822;
    }

    public String[] getSubjectAltNameDirectoryName() {
        return m_strSubjectAltNameDirectoryName;
    }

    public void setSubjectAltNameDirectoryName(String[] m_strSubjectAltNameDirectoryName) {
        this.m_strSubjectAltNameDirectoryName = m_strSubjectAltNameDirectoryName;
    }

    public String getIssuerAltNameDirectoryName() {
        return m_strIssuerAltNameDirectoryName;
    }

    public void setIssuerAltNameDirectoryName(String m_strIssuerAltNameDirectoryName) {
        this.m_strIssuerAltNameDirectoryName = m_strIssuerAltNameDirectoryName;
    }

    public HashMap<String, String[]> getMapIssuerAltNames() {
        return m_mapIssuerAltNames;
    }

    public void setMapIssuerAltNames(HashMap<String, String[]> m_mapIssuerAltNames) {
        this.m_mapIssuerAltNames = m_mapIssuerAltNames;
    }

    //Parse Alterative Subject Name Extension
    @SuppressWarnings({"unchecked", "rawtypes"})
    private HashMap<String, String[]> parseAlterNativeNameExt(V3Extension a_objSubjectAltName) throws Exception {
        // Collects the general names of a subject or issuer alternative name extension into one
        // string array per type, keyed by the names that loadCertificate's switch expects. Any
        // other extension type gives an empty map, and a type with no names gets no key at all.
        HashMap<String, String[]> map_alternativeNameMap = new HashMap<String, String[]>();

        Enumeration obj_enGeneralNames = null;
        if (a_objSubjectAltName instanceof SubjectAltName) {
            obj_enGeneralNames = ((SubjectAltName) a_objSubjectAltName).getGeneralNames().getNames();
        } else if (a_objSubjectAltName instanceof IssuerAltName) {
            obj_enGeneralNames = ((IssuerAltName) a_objSubjectAltName).getGeneralNames().getNames();
        }
        // Reached when the extension is neither a SubjectAltName nor an IssuerAltName.
        if (obj_enGeneralNames == null) {
            return map_alternativeNameMap;
        }
        Object otherName = null;
        List<String> lst_subjectAltNameDns = null;
        List<String> lst_subjectAltNameRFC288 = null;
        List<String> lst_subjectAltNameOtherNameOid = null;
        List<String> lst_subjectAltNameOtherNameValue = null;
        List<String> lst_subjectAltNameIP = null;
        List<String> list_subjectAltNameDirectoryName = null;
        while (obj_enGeneralNames.hasMoreElements()) {

            GeneralName obj_generalName = (GeneralName) obj_enGeneralNames.nextElement();
            // RFC 822, DNS and IP names are all taken through toString of the name object, in
            // extension order.
            if (obj_generalName.getType() == GeneralName.rfc822Name) {
                otherName = obj_generalName.getName();
                if (lst_subjectAltNameRFC288 == null) {
                    lst_subjectAltNameRFC288 = new ArrayList<String>();
                }
                lst_subjectAltNameRFC288.add(otherName.toString());
            } else if (obj_generalName.getType() == GeneralName.dNSName) {
                otherName = obj_generalName.getName();
                if (lst_subjectAltNameDns == null) {
                    lst_subjectAltNameDns = new ArrayList<String>();
                }
                lst_subjectAltNameDns.add(otherName.toString());
            } else if (obj_generalName.getType() == GeneralName.iPAddress) {
                otherName = obj_generalName.getName();
                if (lst_subjectAltNameIP == null) {
                    lst_subjectAltNameIP = new ArrayList<String>();
                }
                lst_subjectAltNameIP.add(otherName.toString());
            } else if (obj_generalName.getType() == GeneralName.otherName) {

                otherName = obj_generalName.getName();
                // An otherName is read as a SEQUENCE: its ObjectID parts go to the OID list, and
                // the tagged CON_SPEC part holds the value read below.
                SEQUENCE sq = (SEQUENCE) otherName;
                Enumeration obj_en = sq.getComponents();
                CON_SPEC obj_CONSPEC = null;
                while (obj_en.hasMoreElements()) {
                    Object obj_ = obj_en.nextElement();
                    if (obj_ instanceof ObjectID) {
                        ObjectID objectID = (ObjectID) obj_;

                        if (lst_subjectAltNameOtherNameOid == null) {

                            lst_subjectAltNameOtherNameOid = new ArrayList<String>();
                        }
                        lst_subjectAltNameOtherNameOid.add(objectID.getID());
                    } else if (obj_ instanceof CON_SPEC) {
                        obj_CONSPEC = (CON_SPEC) obj_;
                    }
                }

                // The OID and value lists are built side by side, so entry i of each usually
                // belongs to the same otherName only when every otherName gives one OID and one
                // value.
                Enumeration enum_CONSPEC = obj_CONSPEC.getComponents();

                while (enum_CONSPEC.hasMoreElements()) {
                    Object obj_elem = enum_CONSPEC.nextElement();
                    if (obj_elem instanceof OCTET_STRING) {
                        OCTET_STRING obj_ = (OCTET_STRING) obj_elem;
                        if (lst_subjectAltNameOtherNameValue == null) {
                            lst_subjectAltNameOtherNameValue = new ArrayList<String>();
                        }
                        // Octet string values are shown as their bytes in text form joined with
                        // ":" by Util.toString.
                        lst_subjectAltNameOtherNameValue.add(Util.toString(obj_.getWholeValue(), ":"));
                    } else if (obj_elem instanceof IA5String) {
                        IA5String obj_ = (IA5String) obj_elem;

                        if (lst_subjectAltNameOtherNameValue == null) {
                            lst_subjectAltNameOtherNameValue = new ArrayList<String>();
                        }
                        lst_subjectAltNameOtherNameValue.add((String) obj_.getValue());
                    } else if (obj_elem instanceof PrintableString) {
                        PrintableString obj_ = (PrintableString) obj_elem;
                        if (lst_subjectAltNameOtherNameValue == null) {
                            lst_subjectAltNameOtherNameValue = new ArrayList<String>();
                        }
                        lst_subjectAltNameOtherNameValue.add((String) obj_.getValue());

                    } else {
                        // Any value that is not an octet string, IA5 string or printable string is
                        // cast to UTF8String, so other ASN.1 types throw a ClassCastException
                        // here.
                        UTF8String obj_ = (UTF8String) obj_elem;
                        if (lst_subjectAltNameOtherNameValue == null) {
                            lst_subjectAltNameOtherNameValue = new ArrayList<String>();
                        }
                        lst_subjectAltNameOtherNameValue.add((String) obj_.getValue());
                    }
                }

            } else if (obj_generalName.getType() == GeneralName.directoryName) {
                otherName = obj_generalName.getName();

                if (list_subjectAltNameDirectoryName == null) {
                    list_subjectAltNameDirectoryName = new ArrayList<String>();
                }

                // Directory names are formatted with ASC_Util.composeIaikNameToAscDNs instead of
                // toString.
                list_subjectAltNameDirectoryName.add(ASC_Util.composeIaikNameToAscDNs((Name) otherName));

            }
        }
        // A key is put only for a list that got at least one entry, so callers can treat a missing
        // key as "no names of that type".
        if (lst_subjectAltNameDns != null && lst_subjectAltNameDns.size() > 0) {

            map_alternativeNameMap.put("dNSName", lst_subjectAltNameDns.stream().toArray(String[]::new));
        }
        if (lst_subjectAltNameIP != null && lst_subjectAltNameIP.size() > 0) {
            map_alternativeNameMap.put("iPAddress", lst_subjectAltNameIP.stream().toArray(String[]::new));
        }
        if (lst_subjectAltNameRFC288 != null && lst_subjectAltNameRFC288.size() > 0) {
            map_alternativeNameMap.put("rfc822Name", lst_subjectAltNameRFC288.stream().toArray(String[]::new));
        }
        if (lst_subjectAltNameOtherNameOid != null && lst_subjectAltNameOtherNameOid.size() > 0) {

            map_alternativeNameMap.put("otherNameOID", lst_subjectAltNameOtherNameOid.stream().toArray(String[]::new));
        }
        if (lst_subjectAltNameOtherNameValue != null && lst_subjectAltNameOtherNameValue.size() > 0) {
            map_alternativeNameMap.put("otherNameValue", lst_subjectAltNameOtherNameValue.stream().toArray(String[]::new));
        }
        if (list_subjectAltNameDirectoryName != null && list_subjectAltNameDirectoryName.size() > 0) {

            map_alternativeNameMap.put("DirectoryName", list_subjectAltNameDirectoryName.stream().toArray(String[]::new));
        }

        return map_alternativeNameMap;
    }

    //Parse Name Constraint Ext
    @SuppressWarnings("unchecked")
    private void parseNameConstraintsExt(NameConstraints a_objNameConstraints) throws Exception {

        // Sorts the permitted and excluded subtrees into RFC 822, DNS, IP and directory name lists
        // and stores each non-empty list as an array. Directory names are also split into
        // label/value pairs through setDN. Other name types are not collected, and fields for
        // empty lists are left untouched.
        GeneralSubtree[] arr_permittedSubtrees = a_objNameConstraints.getPermittedSubtrees();

        GeneralSubtree[] arr_excludedSubtrees = a_objNameConstraints.getExcludedSubtrees();
        Object otherName = null;
        String[] strArr_permittedNameConstraintDns = null;
        String[] strArr_permittedNameConstraintIP = null;
        String[] strArr_permittedNameConstraintRFC822 = null;
        String[] strArr_permittedNameConstraintDirectoryName = null;
        String[] strArr_excludedNameConstraintDns = null;
        String[] strArr_excludedNameConstraintIP = null;
        String[] strArr_excludedNameConstraintRFC822 = null;
        String[] strArr_excludedNameConstraintDirectoryName = null;
        List lst_permittedNameConstraintDns = null;
        List lst_permittedNameConstraintRFC288 = null;
        List lst_permittedNameConstraintIP = null;
        List lst_permittedNameConstraintDirectoryName = null;
        List lst_excludedNameConstraintDns = null;
        List lst_excludedNameConstraintRFC288 = null;
        List lst_excludedNameConstraintIP = null;
        List lst_excludedNameConstraintDirectoryName = null;

        if (arr_permittedSubtrees != null) {
            for (int i = 0; i < arr_permittedSubtrees.length; i++) {
                // Only the base name of each subtree is read; any minimum or maximum distance in
                // the subtree is not shown.
                GeneralName obj_generalName = arr_permittedSubtrees[i].getBase();
                if (obj_generalName.getType() == GeneralName.rfc822Name) {
                    otherName = obj_generalName.getName();
                    if (lst_permittedNameConstraintRFC288 == null) {
                        lst_permittedNameConstraintRFC288 = new ArrayList<String>();
                    }
                    lst_permittedNameConstraintRFC288.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.dNSName) {
                    otherName = obj_generalName.getName();
                    if (lst_permittedNameConstraintDns == null) {
                        lst_permittedNameConstraintDns = new ArrayList<String>();
                    }
                    lst_permittedNameConstraintDns.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.iPAddress) {
                    otherName = obj_generalName.getName();
                    if (lst_permittedNameConstraintIP == null) {
                        lst_permittedNameConstraintIP = new ArrayList<String>();
                    }
                    lst_permittedNameConstraintIP.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.directoryName) {
                    otherName = obj_generalName.getName();
                    if (lst_permittedNameConstraintDirectoryName == null) {
                        lst_permittedNameConstraintDirectoryName = new ArrayList<String>();
                    }
                    lst_permittedNameConstraintDirectoryName.add(otherName.toString());
                }
            }
        }

        if (arr_excludedSubtrees != null) {
            for (int i = 0; i < arr_excludedSubtrees.length; i++) {
                GeneralName obj_generalName = arr_excludedSubtrees[i].getBase();
                if (obj_generalName.getType() == GeneralName.rfc822Name) {
                    otherName = obj_generalName.getName();

                    if (lst_excludedNameConstraintRFC288 == null) {
                        lst_excludedNameConstraintRFC288 = new ArrayList<String>();
                    }
                    lst_excludedNameConstraintRFC288.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.dNSName) {
                    otherName = obj_generalName.getName();
                    if (lst_excludedNameConstraintDns == null) {
                        lst_excludedNameConstraintDns = new ArrayList<String>();
                    }
                    lst_excludedNameConstraintDns.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.iPAddress) {
                    otherName = obj_generalName.getName();
                    if (lst_excludedNameConstraintIP == null) {
                        lst_excludedNameConstraintIP = new ArrayList<String>();
                    }
                    lst_excludedNameConstraintIP.add(otherName.toString());
                } else if (obj_generalName.getType() == GeneralName.directoryName) {
                    otherName = obj_generalName.getName();
                    if (lst_excludedNameConstraintDirectoryName == null) {
                        lst_excludedNameConstraintDirectoryName = new ArrayList<String>();
                    }
                    lst_excludedNameConstraintDirectoryName.add(otherName.toString());
                }
            }
        }

        // Each non-empty list is copied into a String array of the same size and order and passed
        // to its setter.
        if (lst_permittedNameConstraintDns != null && lst_permittedNameConstraintDns.size() > 0) {
            strArr_permittedNameConstraintDns = new String[lst_permittedNameConstraintDns.size()];
            for (int i = 0; i < lst_permittedNameConstraintDns.size(); i++) {
                strArr_permittedNameConstraintDns[i] = (String) lst_permittedNameConstraintDns.get(i);
            }
            setPermittedNameConstraintDns(strArr_permittedNameConstraintDns);

        }
        if (lst_permittedNameConstraintIP != null && lst_permittedNameConstraintIP.size() > 0) {
            strArr_permittedNameConstraintIP = new String[lst_permittedNameConstraintIP.size()];

            for (int i = 0; i < lst_permittedNameConstraintIP.size(); i++) {
                strArr_permittedNameConstraintIP[i] = (String) lst_permittedNameConstraintIP.get(i);
            }
            setPermittedNameConstraintIP(strArr_permittedNameConstraintIP);
        }

        if (lst_permittedNameConstraintRFC288 != null && lst_permittedNameConstraintRFC288.size() > 0) {
            strArr_permittedNameConstraintRFC822 = new String[lst_permittedNameConstraintRFC288.size()];
            for (int i = 0; i < lst_permittedNameConstraintRFC288.size(); i++) {
                strArr_permittedNameConstraintRFC822[i] = (String) lst_permittedNameConstraintRFC288.get(i);
            }
            setPermittedNameConstraintRFC822(strArr_permittedNameConstraintRFC822);
        }

        if (lst_permittedNameConstraintDirectoryName != null && lst_permittedNameConstraintDirectoryName.size() > 0) {
            strArr_permittedNameConstraintDirectoryName = new String[lst_permittedNameConstraintDirectoryName.size()];
            // Parallel to the string array: entry i holds the label/value pairs of directory name
            // i, built by setDN from its toString text.
            List<String[]>[] objArr_permittedNameConstraintDirectoryName = new ArrayList[lst_permittedNameConstraintDirectoryName.size()];

            for (int i = 0; i < lst_permittedNameConstraintDirectoryName.size(); i++) {
                strArr_permittedNameConstraintDirectoryName[i] = (String) lst_permittedNameConstraintDirectoryName.get(i);
                List<String[]> m_lStrArrTemp = new ArrayList<String[]>();

                setDN((String) lst_permittedNameConstraintDirectoryName.get(i), m_lStrArrTemp);

                objArr_permittedNameConstraintDirectoryName[i] = m_lStrArrTemp;
            }

            setPermittedNameConstraintDirectoryName(strArr_permittedNameConstraintDirectoryName);
            setObjArrPermittedNameConstraintDirectoryName(objArr_permittedNameConstraintDirectoryName);
        }

        if (lst_excludedNameConstraintDns != null && lst_excludedNameConstraintDns.size() > 0) {
            strArr_excludedNameConstraintDns = new String[lst_excludedNameConstraintDns.size()];
            for (int i = 0; i < lst_excludedNameConstraintDns.size(); i++) {
                strArr_excludedNameConstraintDns[i] = (String) lst_excludedNameConstraintDns.get(i);
            }
            setExcludedNameConstraintDns(strArr_excludedNameConstraintDns);
        }

        if (lst_excludedNameConstraintIP != null && lst_excludedNameConstraintIP.size() > 0) {
            strArr_excludedNameConstraintIP = new String[lst_excludedNameConstraintIP.size()];
            for (int i = 0; i < lst_excludedNameConstraintIP.size(); i++) {
                strArr_excludedNameConstraintIP[i] = (String) lst_excludedNameConstraintIP.get(i);
            }
            setExcludedNameConstraintIP(strArr_excludedNameConstraintIP);
        }

        if (lst_excludedNameConstraintRFC288 != null && lst_excludedNameConstraintRFC288.size() > 0) {
            strArr_excludedNameConstraintRFC822 = new String[lst_excludedNameConstraintRFC288.size()];
            for (int i = 0; i < lst_excludedNameConstraintRFC288.size(); i++) {
                strArr_excludedNameConstraintRFC822[i] = (String) lst_excludedNameConstraintRFC288.get(i);
            }
            setExcludedNameConstraintRFC822(strArr_excludedNameConstraintRFC822);
        }

        if (lst_excludedNameConstraintDirectoryName != null && lst_excludedNameConstraintDirectoryName.size() > 0) {
            strArr_excludedNameConstraintDirectoryName = new String[lst_excludedNameConstraintDirectoryName.size()];
            List<String[]>[] objArr_excludedNameConstraintDirectoryName = new ArrayList[lst_excludedNameConstraintDirectoryName.size()];
            for (int i = 0; i < lst_excludedNameConstraintDirectoryName.size(); i++) {
                strArr_excludedNameConstraintDirectoryName[i] = (String) lst_excludedNameConstraintDirectoryName.get(i);
                List<String[]> m_lStrArrTemp = new ArrayList<String[]>();
                setDN((String) lst_excludedNameConstraintDirectoryName.get(i), m_lStrArrTemp);
                objArr_excludedNameConstraintDirectoryName[i] = m_lStrArrTemp;
            }

            setExcludedNameConstraintDirectoryName(strArr_excludedNameConstraintDirectoryName);
            setObjArrExcludedNameConstraintDirectoryName(objArr_excludedNameConstraintDirectoryName);
        }
    }

    /**
     * Turns a few OID strings in a text into short display names, applied one after another in the
     * order written here.
     */
    public static String replaceObjectIdentifier(String str_inputString) {
        String str_replacedString = str_inputString;
        String str_bc = str_replacedString.replaceAll("2.5.4.15", "businessCategory");
        String str_evL = str_bc.replaceAll("1.3.6.1.4.1.311.60.2.1.1", "EVL");
        String str_evS = str_evL.replaceAll("1.3.6.1.4.1.311.60.2.1.2", "EVS");
        String str_oi = str_evS.replaceAll("2.5.4.97", "OI");
        String str_evC = str_oi.replaceAll("1.3.6.1.4.1.311.60.2.1.3", "EVC");
        return str_evC;
    }

    public String getNetscapeExt() {
        return m_strNetscapeExt;
    }

    public void setNetscapeExt(String m_strNetscapeExt) {
        this.m_strNetscapeExt = m_strNetscapeExt;
    }

    public String[] getPermittedNameConstraintRFC822() {
        return m_strPermittedNameConstraintRFC822;
    }

    public void setPermittedNameConstraintRFC822(String[] m_strPermittedNameConstraintRFC822) {
        this.m_strPermittedNameConstraintRFC822 = m_strPermittedNameConstraintRFC822;
    }

    public String[] getPermittedNameConstraintDns() {
        return m_strPermittedNameConstraintDns;
    }

    public void setPermittedNameConstraintDns(String[] m_strPermittedNameConstraintDns) {
        this.m_strPermittedNameConstraintDns = m_strPermittedNameConstraintDns;
    }

    public String[] getPermittedNameConstraintIP() {
        return m_strPermittedNameConstraintIP;
    }

    public void setPermittedNameConstraintIP(String[] m_strPermittedNameConstraintIP) {
        this.m_strPermittedNameConstraintIP = m_strPermittedNameConstraintIP;
    }
    private String[] m_strPermittedNameConstraintRFC822;
    private String[] m_strPermittedNameConstraintDns;
    private String[] m_strPermittedNameConstraintIP;
    private String[] m_strPermittedNameConstraintDirectoryName;
    /**
     * One label/value pair list per permitted directory name, at the same index as in
     * m_strPermittedNameConstraintDirectoryName.
     */
    private List<String[]>[] m_objArrPermittedNameConstraintDirectoryName;
    private String[] m_strExcludedNameConstraintRFC822;
    private String[] m_strExcludedNameConstraintDns;
    private String[] m_strExcludedNameConstraintIP;
    private String[] m_strExcludedNameConstraintDirectoryName;
    private List<String[]>[] m_objArrExcludedNameConstraintDirectoryName;
    /**
     * True when the certificate has a name constraints extension; set by loadCertificate on every
     * load.
     */
    private boolean m_bNameConstraintAdded;

    public boolean isNameConstraintAdded() {
        return m_bNameConstraintAdded;
    }

    public void setNameConstraintAdded(boolean m_bNameConstraintAdded) {
        this.m_bNameConstraintAdded = m_bNameConstraintAdded;
    }

    public String[] getExcludedNameConstraintRFC822() {
        return m_strExcludedNameConstraintRFC822;
    }

    public void setExcludedNameConstraintRFC822(String[] m_strExcludedNameConstraintRFC822) {
        this.m_strExcludedNameConstraintRFC822 = m_strExcludedNameConstraintRFC822;
    }

    public String[] getExcludedNameConstraintDns() {
        return m_strExcludedNameConstraintDns;
    }

    public void setExcludedNameConstraintDns(String[] m_strExcludedNameConstraintDns) {
        this.m_strExcludedNameConstraintDns = m_strExcludedNameConstraintDns;
    }

    public String[] getExcludedNameConstraintIP() {
        return m_strExcludedNameConstraintIP;
    }

    public void setExcludedNameConstraintIP(String[] m_strExcludedNameConstraintIP) {
        this.m_strExcludedNameConstraintIP = m_strExcludedNameConstraintIP;
    }

    public String[] getPermittedNameConstraintDirectoryName() {
        return m_strPermittedNameConstraintDirectoryName;
    }

    public void setPermittedNameConstraintDirectoryName(String[] m_strPermittedNameConstraintDirectoryName) {
        this.m_strPermittedNameConstraintDirectoryName = m_strPermittedNameConstraintDirectoryName;
    }

    public void setObjArrPermittedNameConstraintDirectoryName(List<String[]>[] a_objArrPermittedNameConstraintDirectoryName) {
        this.m_objArrPermittedNameConstraintDirectoryName = a_objArrPermittedNameConstraintDirectoryName;
    }

    public List<String[]>[] getObjArrPermittedNameConstraintDirectoryName() {

        return this.m_objArrPermittedNameConstraintDirectoryName;
    }

    public void setObjArrExcludedNameConstraintDirectoryName(List<String[]>[] a_objArrExcludedNameConstraintDirectoryName) {
        this.m_objArrExcludedNameConstraintDirectoryName = a_objArrExcludedNameConstraintDirectoryName;
    }

    public List<String[]>[] getObjArrExcludedNameConstraintDirectoryName() {
        return this.m_objArrExcludedNameConstraintDirectoryName;
    }

    public String[] getExcludedNameConstraintDirectoryName() {
        return m_strExcludedNameConstraintDirectoryName;
    }

    public void setExcludedNameConstraintDirectoryName(String[] m_strExcludedNameConstraintDirectoryName) {
        this.m_strExcludedNameConstraintDirectoryName = m_strExcludedNameConstraintDirectoryName;
    }

    /**
     * Not-before and not-after times of the private key usage period in ISO format, filled only
     * when that extension is present.
     */
    private String m_strValidAfter;
    private String m_strValidBefore;
    private boolean m_bNameChangeAdded;
    private boolean m_bDocumentTypeAdded;

    //parsePrivateKeyUsagePeriodExt
    private void parsePrivateKeyUsagePeriodExt(PrivateKeyUsagePeriod obj_privateKeyUsagePeriodExtension) {
        // Both dates go through ASC_Util.composeDateToIsoFormat, the same formatting as the
        // certificate validity dates.
        this.setValidAfter(ASC_Util.composeDateToIsoFormat(obj_privateKeyUsagePeriodExtension.getNotBefore()));
        this.setValidBefore(ASC_Util.composeDateToIsoFormat(obj_privateKeyUsagePeriodExtension.getNotAfter()));
    }

    public void setValidAfter(String a_strValidAfter) {
        this.m_strValidAfter = a_strValidAfter;
    }

    public String getValidAfter() {
        return this.m_strValidAfter;
    }

    public void setValidBefore(String a_strValidBefore) {
        this.m_strValidBefore = a_strValidBefore;
    }

    public String getValidBefore() {
        return this.m_strValidBefore;
    }
    private boolean m_bPrivateKeyUsagePeriodAdded;

    public boolean isPrivateKeyUsagePeriodAdded() {
        return m_bPrivateKeyUsagePeriodAdded;
    }

    public void setPrivateKeyUsagePeriodAdded(boolean a_bPrivateKeyUsagePeriodAdded) {
        this.m_bPrivateKeyUsagePeriodAdded = a_bPrivateKeyUsagePeriodAdded;
    }

    public boolean isNameChangeAdded() {
        return m_bNameChangeAdded;
    }

    public void setNameChangeAdded(boolean a_bNameChangeAdded) {
        this.m_bNameChangeAdded = a_bNameChangeAdded;
    }

    public boolean isDocumentTypeAdded() {
        return m_bDocumentTypeAdded;
    }

    public void setDocumentTypeAdded(boolean a_bDocumentTypeAdded) {
        this.m_bDocumentTypeAdded = a_bDocumentTypeAdded;
    }

    public String getDocumentType() {
        return m_strDocumentType;
    }

    public void setDocumentType(String a_strDocumentType) {
        this.m_strDocumentType = a_strDocumentType;
    }
    private String m_strDocumentType;

    /**
     * Reads the document type extension from its raw ASN.1 form and stores the result as
     * comma-joined text through setDocumentType. Two shapes are handled: a plain octet string, or
     * a SEQUENCE whose second component is a SET of printable strings.
     */
    private void parseDocumentTypeExt(UnknownExtension obj_DocumentTypeExt) throws IOException, ClassNotFoundException {
        OCTET_STRING octetStr_docType;
        SEQUENCE docyTypeListSequence;
        SET docTypeListSet;
        ASN1Object[] obj_arrPrintableString;
        PrintableString temp;
        String str_documentTypeValue = "";

        // Any other ASN.1 shape leaves the document type field as it was.
        if (obj_DocumentTypeExt.toASN1Object().isA(ASN.OCTET_STRING)) {
            octetStr_docType = (OCTET_STRING) obj_DocumentTypeExt.toASN1Object();
            // The octet string bytes are turned into text with the platform default charset.
            str_documentTypeValue = new String(octetStr_docType.getWholeValue());
            this.setDocumentType(str_documentTypeValue);
        } else if (obj_DocumentTypeExt.toASN1Object().isA(ASN.SEQUENCE)) {
            docyTypeListSequence = (SEQUENCE) obj_DocumentTypeExt.toASN1Object();
            // Component 1 of the sequence is read as the SET of document types; the component at
            // index 0 is not used.
            docTypeListSet = (SET) docyTypeListSequence.getComponentAt(1);
            obj_arrPrintableString = (ASN1Object[]) docTypeListSet.getValue();
            for (int i = 0; i < obj_arrPrintableString.length; i++) {
                temp = (PrintableString) obj_arrPrintableString[i];
                if (temp != null) {
                    // Each non-null entry adds "value,", and the trailing comma is removed after
                    // the loop: entries "P" and "ID" give "P,ID," and then "P,ID".
                    str_documentTypeValue += temp.getValue() + ",";
                }
            }
            // Remove extra comma from added (,) in above loop
            str_documentTypeValue = str_documentTypeValue.substring(0, str_documentTypeValue.length() - 1);
            this.setDocumentType(str_documentTypeValue);
        }
    }
}

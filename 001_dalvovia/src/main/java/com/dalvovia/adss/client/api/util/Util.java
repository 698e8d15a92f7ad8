/*
 * Static helpers for a client API that parse, serialize, sign and canonicalize XML DOM documents,
 * encode Base64, build and sign CMS/ASN.1 structures, reformat distinguished names, convert dates
 * and obtain a Certificate Transparency SCT. Every DOM parse and transform except
 * convertDocumentToBytes and convertToDoc gets its factory from getDocumentBuilderFactory or
 * getTransformerFactory, which read the same xml.impl system property on each call. getContentInfo
 * wraps a DER request in an encapsulated content info, and getSignedData can then sign those bytes
 * as CMS. encode relies on formatAsBase64String for line wrapping, and generateSCT relies on
 * parseCertificate for each certificate in a response file. The only shared state is the set of
 * constant static fields, so the methods can be called in any order.
 */
package com.dalvovia.adss.client.api.util;

import com.dalvovia.adss.protocol.certification.xml.CertificateResponseType;
import com.dalvovia.adss.protocol.certification.xml.PreCertificateLogInfo;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Base64Encoder;
import org.certificatetransparency.ctlog.CTLogClient;
import org.certificatetransparency.ctlog.LogInfo;
import org.certificatetransparency.ctlog.proto.Ct;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Util {

    /**
     * Pattern shared by convertDateToString and convertStringToDate, so a string written by one
     * parses back with the other to whole seconds. Both methods work in the JVM default time zone.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Dotted OID strings returned by getDigestAlgorithmOID, one for each supported digest name.
     * SHA256 is also the value returned for any name not matched.
     */
    private static String SHA1 = "1.3.14.3.2.26";
    private static String SHA224 = "2.16.840.1.101.3.4.2.4";	
    private static String SHA256 = "2.16.840.1.101.3.4.2.1";
    private static String SHA384 = "2.16.840.1.101.3.4.2.2";
    private static String SHA512 = "2.16.840.1.101.3.4.2.3";

    /**
     * Only null or a zero-length string counts as empty, so a string of spaces such as " " returns
     * false.
     */
    public static boolean isNullOrEmptyString(String a_strObj) {
        if (null == a_strObj || a_strObj.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sizes the buffer from the count that available() reports and fills it with one read call
     * before closing the stream.
     */
    public static byte[] readFile(String a_strFilePath) throws Exception {
        FileInputStream obj_fis = new FileInputStream(a_strFilePath);
        byte[] byte_file = new byte[obj_fis.available()];
        obj_fis.read(byte_file);
        obj_fis.close();
        return byte_file;
    }

    /**
     * Creates the file or replaces its contents, then writes the whole array in one call.
     */
    public static void writeToFile(byte[] a_byteData, String a_strFilePath) throws Exception {
        FileOutputStream obj_fos = new FileOutputStream(a_strFilePath);
        obj_fos.write(a_byteData);
        obj_fos.close();
    }

    /**
     * Serializes the DOM with an identity transformer from getTransformerFactory, so the system
     * property decides the implementation. The finally block closes the file even when the
     * transform throws, which can leave a partly written file behind.
     */
    public static void writeToFile(Document a_objXml, String a_strFilePath) throws Exception {

        FileOutputStream obj_fos = new FileOutputStream(a_strFilePath);
        try {
            // Use a Transformer for output
            TransformerFactory obj_transformerFactory = getTransformerFactory();
            Transformer obj_transformer = obj_transformerFactory.newTransformer();
            obj_transformer.transform(new DOMSource(a_objXml), new StreamResult(obj_fos));
        } finally {
            obj_fos.close();
        }
    }

    /**
     * Writes the bytes without flushing or closing, so the caller keeps ownership of the stream.
     */
    public static void writeToStream(byte[] a_byteData, OutputStream a_objStream) throws Exception {
        a_objStream.write(a_byteData);
    }

    /**
     * Uses the same identity transform as the file overload, but writes into a stream that the
     * caller opened and must close.
     */
    public static void writeToStream(Document a_objXml, OutputStream a_objStream) throws Exception {
        // Use a Transformer for output
        TransformerFactory obj_transformerFactory = getTransformerFactory();
        Transformer obj_transformer = obj_transformerFactory.newTransformer();
        obj_transformer.transform(new DOMSource(a_objXml), new StreamResult(a_objStream));
    }

    /**
     * Reads everything up to end of stream into one array and leaves the stream open for the
     * caller to close.
     */
    public static byte[] readStream(InputStream a_objFis) throws Exception {
        return a_objFis.readAllBytes();
    }

    /**
     * Copies one byte per read() call until read() returns -1, so an empty stream yields a
     * zero-length array. The input stream is not closed here.
     */
    public static byte[] readInputStream(InputStream a_objFis) throws Exception {
        ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
        int i_line = 0;
        while ((i_line = a_objFis.read()) != -1) {
            obj_baos.write(i_line);
        }
        byte[] byte_arr = obj_baos.toByteArray();
        obj_baos.close();
        return byte_arr;
    }

    /**
     * Gives an element a document of its own by serializing it to bytes and parsing those bytes
     * again. The result is a detached copy, so edits to it do not change the element's original
     * document.
     */
    public static Document createDocument(Element a_objElement) throws Exception {
        ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
        TransformerFactory obj_transformerFactory = getTransformerFactory();
        DocumentBuilderFactory obj_dbf = getDocumentBuilderFactory();
        Transformer obj_transformer = obj_transformerFactory.newTransformer();
        obj_transformer.transform(new DOMSource(a_objElement), new StreamResult(obj_baos));
        // Namespace awareness must be set before newDocumentBuilder is called, or namespace
        // lookups such as getElementsByTagNameNS would find nothing in the parsed copy.
        obj_dbf.setNamespaceAware(true);
        DocumentBuilder obj_db = obj_dbf.newDocumentBuilder();
        Document obj_doc = obj_db.parse(new ByteArrayInputStream(obj_baos.toByteArray()));
        obj_baos.close();
        return obj_doc;
    }

    /**
     * Parses raw XML bytes with a namespace-aware builder, so the parser takes the character
     * encoding from the XML declaration or byte order mark in the bytes themselves.
     */
    public static Document createDocument(byte[] a_byteXmlBytes) throws Exception {
        DocumentBuilderFactory obj_dbf = getDocumentBuilderFactory();
        obj_dbf.setNamespaceAware(true);
        DocumentBuilder obj_db = obj_dbf.newDocumentBuilder();
        return obj_db.parse(new ByteArrayInputStream(a_byteXmlBytes));
    }

    /**
     * Parses straight from the stream without buffering it first. The caller still owns the stream
     * and must close it.
     */
    public static Document createDocument(InputStream a_objIS) throws Exception {
        DocumentBuilderFactory obj_dbf = getDocumentBuilderFactory();
        obj_dbf.setNamespaceAware(true);
        DocumentBuilder obj_db = obj_dbf.newDocumentBuilder();
        obj_db.setErrorHandler(null);
        return obj_db.parse(a_objIS);
    }

    /**
     * Reads through a character reader, so the text is taken as already decoded and any encoding
     * named in the XML declaration does not apply.
     */
    public static Document createDocument(String a_strXml) throws Exception {
        DocumentBuilderFactory obj_dbf = getDocumentBuilderFactory();
        obj_dbf.setNamespaceAware(true);
        DocumentBuilder obj_db = obj_dbf.newDocumentBuilder();
        return obj_db.parse(new InputSource(new StringReader(a_strXml)));
    }

    /**
     * Returns an empty namespace-aware document that callers can fill in element by element.
     */
    public static Document createDocument() throws Exception {
        DocumentBuilderFactory obj_dbf = getDocumentBuilderFactory();
        obj_dbf.setNamespaceAware(true);
        return obj_dbf.newDocumentBuilder().newDocument();
    }

    /**
     * Hands the document to ASC_XMLSigningManager and asks it to sign with the key and
     * certificates. With a null key nothing happens: the document stays unsigned and no error is
     * raised.
     */
    public static void signDocument(Document a_objDocument, PrivateKey a_objPvtKey,
            X509Certificate[] a_objCerts) throws Exception {

        if (a_objPvtKey != null) {
            ASC_XMLSigningManager obj_xmlSigner = new ASC_XMLSigningManager(a_objDocument);
            obj_xmlSigner.sign(a_objPvtKey, a_objCerts);
        }
    }

    /**
     * Produces Base64 as one unbroken line, unlike encode, which wraps the same text into
     * 64-character lines. The encoded bytes are ASCII, so building the String with the platform
     * charset does not change them.
     */
    public static String encodeWithoutFormatBase64String(byte[] a_arrData) throws Exception {
        ByteArrayOutputStream obj_byteArrStream = new ByteArrayOutputStream();
        Base64Encoder obj_encoder = new Base64Encoder();
        obj_encoder.encode(a_arrData, 0, a_arrData.length, obj_byteArrStream);
        return new String(obj_byteArrStream.toByteArray());
    }

    /**
     * Encodes to Base64 and then passes the text to formatAsBase64String for line wrapping. A null
     * array throws when its length is read.
     */
    public static String encode(byte[] a_arrData) throws Exception {
        String str_digestValue = "";
        ByteArrayOutputStream obj_byteArrStream = new ByteArrayOutputStream();
        Base64Encoder obj_encoder = new Base64Encoder();
        obj_encoder.encode(a_arrData, 0, a_arrData.length, obj_byteArrStream);
        str_digestValue = new String(obj_byteArrStream.toByteArray());
        return formatAsBase64String(str_digestValue);
    }

    /**
     * Wraps Base64 text into lines of at most 64 characters separated by CRLF. The final trim
     * removes the trailing CRLF and any surrounding whitespace.
     */
    private static String formatAsBase64String(String a_strBase64) {
        String str_encodedCertificate = "";
        String[] strA_base64Parts = a_strBase64.split("\n");
        // Text that already contains newlines is kept as it is. The only change is when its last
        // line is longer than 64 characters: a 70-character last line gets a CRLF inserted 6
        // characters before the end, splitting it into 64 plus 6.
        if (strA_base64Parts.length > 1) {
            str_encodedCertificate = a_strBase64;
            String str_lastLine = strA_base64Parts[strA_base64Parts.length - 1];
            if (str_lastLine.length() > 64) {
                int i_extraChars = str_lastLine.length() - 64;
                StringBuffer strB_tbcString = new StringBuffer(str_encodedCertificate);
                strB_tbcString.insert(str_encodedCertificate.length() - i_extraChars, "\r\n");
                str_encodedCertificate = strB_tbcString.toString();
            }
        } else {
            String str_64LengthString = null;
            // Text without newlines is cut into 64-character pieces, each followed by CRLF. For
            // example, 100 characters give a line of 64 and a line of 36, and the CRLF after the
            // last piece is trimmed off.
            for (int i = 0; i < a_strBase64.length(); i = i + 64) {
                if (i + 64 > a_strBase64.length()) {
                    str_64LengthString = a_strBase64.substring(i, a_strBase64.length());
                } else {
                    str_64LengthString = a_strBase64.substring(i, (i + 64));
                }
                str_encodedCertificate += (str_64LengthString + "\r\n");
            }
        }
        // strip off additional \r\n from the end.
        return str_encodedCertificate.trim();
    }

    /**
     * Decodes with the same BouncyCastle encoder class that encode uses and returns the bytes
     * collected in memory.
     */
    public static byte[] decode(String a_strData) throws Exception {
        ByteArrayOutputStream obj_byteArrStream = new ByteArrayOutputStream();
        Base64Encoder obj_decoder = new Base64Encoder();
        obj_decoder.decode(a_strData, obj_byteArrStream);
        return obj_byteArrStream.toByteArray();
    }

    /**
     * The algorithm must be a JCA name such as "SHA-256". An unknown name makes getInstance throw
     * NoSuchAlgorithmException, which this method passes on.
     */
    public static byte[] computeDigest(String a_strAlgorithm, byte[] a_byteData) throws Exception {
        return java.security.MessageDigest.getInstance(a_strAlgorithm).digest(a_byteData);
    }

    /**
     * Serializes any node, not only a whole document, using the factory that the system property
     * selects. convertDocumentToBytes differs in always using TransformerFactory.newInstance.
     */
    public static byte[] documentToBytes(Node node) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TransformerFactory obj_transformerFactory = getTransformerFactory();
        obj_transformerFactory.newTransformer().transform(new DOMSource(node), new StreamResult(baos));
        return baos.toByteArray();
    }

    /**
     * Builds SEQUENCE { content-type OID, [0] EXPLICIT request } around a DER request. The input
     * must begin with an ASN.1 SEQUENCE, or the cast throws ClassCastException. Only the first
     * object is read, so any bytes after it are not included.
     */
    public static byte[] getContentInfo(byte[] a_byteRequestData, String a_strOID) throws Exception {
        try {
            // read the input to ASN1Sequence
            ASN1InputStream obj_inputStream = new ASN1InputStream(a_byteRequestData);
            ASN1Sequence obj_scvpRequestSequence = (ASN1Sequence) obj_inputStream.readObject();
            obj_inputStream.close();

            //create Content-Type , SCVP Request
            DERTaggedObject obj_derTaggedObject = new DERTaggedObject(true, 0, obj_scvpRequestSequence);

            //set the Content Type
            ASN1ObjectIdentifier obj_derObjectID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.10"); //id-ct-scvp-certValRequest
           
            //create EncapsulatedContentInfo
            ASN1EncodableVector obj_vEncapsulatedContentInfo = new ASN1EncodableVector();
            obj_vEncapsulatedContentInfo.add(obj_derObjectID);
            obj_vEncapsulatedContentInfo.add(obj_derTaggedObject);
            DERSequence obj_seqEncapsulatedContentInfo = new DERSequence(obj_vEncapsulatedContentInfo);

            //create the byte array
            ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
            // Forces DER output, so encoding the same structure twice gives identical bytes.
            ASN1OutputStream obj_outputStream = ASN1OutputStream.create(obj_baos, "DER");
            obj_outputStream.writeObject(obj_seqEncapsulatedContentInfo);
            byte[] obj_byteArrSCVPRequest = obj_baos.toByteArray();

            obj_outputStream.close();
            obj_baos.close();

            return obj_byteArrSCVPRequest;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Builds a CMS SignedData that carries the content inside it and signs with SHA256withRSA, so
     * the key must be an RSA private key. The first certificate in the array identifies the
     * signer, and the whole array is embedded as the certificate set. An empty array fails at
     * index 0.
     */
    public static byte[] getSignedData(String a_strContentType, byte[] a_seqScvpData, PrivateKey a_objRequestSigningKey,
            X509Certificate[] m_objRequestSigningCerts) throws Exception {
        try {

            // Passed to generate as its encapsulate flag, so the signed bytes travel inside the
            // resulting SignedData.
            boolean b_enveloping = true; //false for signature-only
            List certList = new ArrayList();

            //add signer certificate and chain certificates.
            for (int i = 0; i < m_objRequestSigningCerts.length; i++) {
                certList.add(m_objRequestSigningCerts[i]);
            }

            CMSTypedData msg = new CMSProcessableByteArray(a_seqScvpData);

            Store certs = new JcaCertStore(certList);

            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

            // The signer is built for SHA256withRSA whatever its variable name says. The
            // signer-info builder uses the digest calculator provider to compute the digest that
            // matches this signature algorithm.
            ContentSigner sha1Signer = new JcaContentSignerBuilder("SHA256withRSA").build(a_objRequestSigningKey);

            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build()).build(sha1Signer, m_objRequestSigningCerts[0]));

            gen.addCertificates(certs);

            // The encapsulated content type comes from msg, and a CMSProcessableByteArray built
            // from bytes alone is typed as plain data.
            CMSSignedData obj_cmsSD = gen.generate(msg, b_enveloping);

            byte[] obj_byteArrScvp = obj_cmsSD.getEncoded();

            return obj_byteArrScvp;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Chooses the JAXP parser factory from the xml.impl system property. When the property is
     * unset or equals "default" in any letter case, newDefaultInstance returns the platform's
     * built-in factory. Any other value uses newInstance, which follows the standard JAXP lookup,
     * and the property value itself is never used as a class name. A fresh factory is returned on
     * each call, so a caller can change its settings without affecting other callers.
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory() throws Exception {
        DocumentBuilderFactory obj_docBuilderFactory = null;
        // set JAXP XML pareser implementation
        String str_xmlParserImpl = System.getProperty("com.dalvovia.adss.client.api.xml.impl");

        if (str_xmlParserImpl == null || str_xmlParserImpl.equalsIgnoreCase("default")) {
            obj_docBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
        } else {
            obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
        }
        return obj_docBuilderFactory;
    }

    /**
     * Applies the same selection rule as getDocumentBuilderFactory to the transformer factory.
     * Every serializer in this class uses it except convertDocumentToBytes.
     */
    public static TransformerFactory getTransformerFactory() throws Exception {
        TransformerFactory obj_transformerFactory = null;
        String str_xmlParserImpl = System.getProperty("com.dalvovia.adss.client.api.xml.impl");

        if (str_xmlParserImpl == null || str_xmlParserImpl.equalsIgnoreCase("default")) {
            obj_transformerFactory = TransformerFactory.newDefaultInstance();

        } else {
            obj_transformerFactory = TransformerFactory.newInstance();
        }
        return obj_transformerFactory;

    }

    /**
     * Returns null for a null input instead of throwing, so optional XML date fields pass straight
     * through.
     */
    public static Calendar convertXmlCalendar(XMLGregorianCalendar a_objXmlCal) {
        Calendar obj_date = null;
        if (a_objXmlCal != null) {
            obj_date = a_objXmlCal.toGregorianCalendar();
        }
        return obj_date;
    }

    /**
     * Finds "attr=" as plain text and returns the value up to the comma before the next key. For
     * example, with subject "CN=Test,O=Org,C=GB" and attribute "O", the match is at index 8 and
     * the remainder is "Org,C=GB". The text is cut at the '=' to give "Org,C", then at the last
     * comma to give "Org". For "C", the remainder is "GB", which has no '=', so "GB" is returned
     * whole.
     */
    public static String getSubjectAttributeValue(String a_strSubject, String a_strAttribute) {
        try {
            int i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");
            if (i_attrStartIndex == -1) {
                return null;
            } else {
                //set the start index
                int i_attrEndIndex = i_attrStartIndex + a_strAttribute.length() + 1;
                String str_remSubject = a_strSubject.substring(i_attrEndIndex, a_strSubject.length());

                int tempIndex = str_remSubject.indexOf('=');

                if (tempIndex != -1) {
                    str_remSubject = str_remSubject.substring(0, tempIndex);
                    // The next key starts after the last comma before that '='. If no comma comes
                    // before it, lastIndexOf returns -1, substring throws, and the catch returns
                    // null.
                    str_remSubject = str_remSubject.substring(0, str_remSubject.lastIndexOf(','));
                } 
                return str_remSubject;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Formats in the JVM default time zone. A null date throws at setTime.
     */
    public static String convertDateToString(Date date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat(Util.DATE_FORMAT);
        cal.setTime(date);
        return objSimpleDateFormat.format(cal.getTime());
    }

    /**
     * Non-lenient parsing rejects out-of-range fields, so a month of 13 yields null instead of
     * rolling over into the next year. A null input or any other parse failure also returns null.
     */
    public static Date convertStringToDate(String a_strDate) {
        Date obj_date = null;
        try {
            SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat(Util.DATE_FORMAT);
            objSimpleDateFormat.setLenient(false);
            obj_date = objSimpleDateFormat.parse(a_strDate);
            return obj_date;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Rebuilds a DN string by splitting it on commas, sorting each part into a group by its key,
     * and joining the groups in a fixed order. The original spelling of each part is kept, except
     * that ST is renamed to S.
     */
    public static String getFormattedDN(String a_strDN) {
        String str_formattedDN = "";

        // Null or empty input returns an empty string.
        if (a_strDN != null && !a_strDN.equals("") && a_strDN.length() > 0) {
            String[] str_arrCommaSplitedDN = a_strDN.split(",");

            if (str_arrCommaSplitedDN != null) {

                String serialNumber = "";
                String CN = "";
                String emailAddress = "";
                String OU = "";
                String O = "";
                String L = "";
                String S = "";
                String C = "";
                String Other = "";

                // The loop index can move forward inside a branch. A part with no '=' that
                // directly follows a key is taken as the rest of that key's value that the comma
                // split cut off, so "O=Org,Inc." becomes "O=Org, Inc.". Only one such part is
                // absorbed this way; a second one is handled as a part of its own and ends up in
                // Other.
                for (int i = 0; i < str_arrCommaSplitedDN.length; i++) {

                    // A key is the text before the part's first '=' and is compared ignoring case.
                    // Repeated keys are gathered into one group, joined by ", " in input order.
                    if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("serialNumber")) {
                        if (!serialNumber.equals("")) {
                            serialNumber += ", ";
                        }
                        serialNumber += str_arrCommaSplitedDN[i];

                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            serialNumber += ", ";
                            serialNumber += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("CN")) {
                        if (!CN.equals("")) {
                            CN += ", ";
                        }
                        CN += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            CN += ", ";
                            CN += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("emailAddress")
                            || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("email")
                            || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("E")) {
                        if (!emailAddress.equals("")) {
                            emailAddress += ", ";
                        }
                        emailAddress += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            emailAddress += ", ";
                            emailAddress += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("OU")) {
                        if (!OU.equals("")) {
                            OU += ", ";
                        }
                        OU += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            OU += ", ";
                            OU += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("O")) {
                        if (!O.equals("")) {
                            O += ", ";
                        }
                        O += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            O += ", ";
                            O += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("L")) {
                        if (!L.equals("")) {
                            L += ", ";
                        }
                        L += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            L += ", ";
                            L += str_arrCommaSplitedDN[i];
                        }

                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("S")
                            || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("ST")) {
                        if (!S.equals("")) {
                            S += ", ";
                        }
                        if(str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("ST")){
                            S += "S="+str_arrCommaSplitedDN[i].split("=")[1];
                        }else{
                             S += str_arrCommaSplitedDN[i];
                        }
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            S += ", ";
                            S += str_arrCommaSplitedDN[i];
                        }
                    } else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("C")) {
                        if (!C.equals("")) {
                            C += ", ";
                        }
                        C += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            C += ", ";
                            C += str_arrCommaSplitedDN[i];
                        }
                    } else {
                        if (!Other.equals("")) {
                            Other += ", ";
                        }
                        Other += str_arrCommaSplitedDN[i];
                        //for else part of the string "," if exist
                        if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("=")) {
                            i++;
                            Other += ", ";
                            Other += str_arrCommaSplitedDN[i];
                        }
                    }
                }

                // Groups are joined in the order serialNumber, CN, email, OU, O, L, S, C, then the
                // rest, so "C=GB,O=Org,CN=Test" becomes "CN=Test, O=Org, C=GB". An empty group
                // adds no separator.
                if (!serialNumber.equals("")) {
                    str_formattedDN = serialNumber;
                }

                if (!CN.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += CN;
                }

                if (!emailAddress.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += emailAddress;
                }

                if (!OU.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += OU;
                }

                if (!O.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += O;
                }

                if (!L.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += L;
                }

                if (!S.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += S;
                }

                if (!C.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += C;
                }

                if (!Other.equals("")) {
                    if (!str_formattedDN.equals("")) {
                        str_formattedDN += ", ";
                    }
                    str_formattedDN += Other;
                }
            }
        }

        return str_formattedDN;
    }

    /**
     * Looks for an XML-DSig Signature element by namespace anywhere in the document, not only
     * under the root. The lookup needs a namespace-aware document, such as one returned by
     * createDocument. Any exception is printed and reported as unsigned.
     */
    public static boolean isArchiveDataSigned(Document obj_document) {
        try {
            NodeList obj_NodeListSignature = obj_document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");

            if (obj_NodeListSignature.getLength() != 0) {
                return true;
            }
            return false;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Removes Signature elements that are direct children of the root, changing the document in
     * place. Elements are matched by the literal qualified name ds:Signature, so only that prefix
     * is recognized.
     */
    public static void removeSignatureElementFromXML(Document a_docSingedXML) throws Exception {

        Element obj_elementWithoutSig = a_docSingedXML.getDocumentElement();

        NodeList obj_NodeListSignature = a_docSingedXML.getElementsByTagName("ds:Signature");
        if (obj_NodeListSignature.getLength() != 0) {
            NodeList obj_nodes = obj_elementWithoutSig.getChildNodes();
            // Walks backwards because the child NodeList is live: removing a node shifts the
            // indexes of later nodes, which a forward loop would skip over.
            for (int i = obj_nodes.getLength() - 1; i >= 0; i--) {
                if (obj_nodes.item(i) instanceof Element) {
                    Element obj_child = (Element) obj_nodes.item(i);
                    if (obj_child.getNodeName().equals("ds:Signature")) {
                        obj_elementWithoutSig.removeChild(obj_child);
                    }
                }
            }
        }
    }

    /**
     * Uses TransformerFactory.newInstance directly, so unlike documentToBytes it ignores the
     * xml.impl property and always follows the standard JAXP lookup.
     */
    public static byte[] convertDocumentToBytes(Document a_objDocument) throws Exception {
        ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();

        TransformerFactory tranFactory = TransformerFactory.newInstance();
        Transformer aTransformer = tranFactory.newTransformer();
        Source src;
        src = new DOMSource(a_objDocument);
        Result result = new StreamResult(obj_ByteArrayOutputStream);
        aTransformer.transform(src, result);

        return obj_ByteArrayOutputStream.toByteArray();
    }
    /**
     * Parses with DocumentBuilderFactory.newInstance, bypassing getDocumentBuilderFactory, but is
     * namespace-aware like createDocument(byte[]).
     */
    public static Document convertToDoc(byte[] byte_doc) throws Exception {
        ByteArrayInputStream bais= new ByteArrayInputStream(byte_doc);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
        Document obj_document = documentBuilder.parse(bais);
        bais.close();
        return obj_document;
    }

    /**
     * Produces inclusive Canonical XML 1.0 without comments for the element's content. Each child
     * node, including text and whitespace nodes, is canonicalized in order into one buffer. The
     * element's own start and end tags are not part of the output.
     */
    public static byte[] canonicalizeErsElement(Element a_objElement) throws Exception {
        // Apache XML Security must be initialized before getInstance can resolve the algorithm
        // identifier. Calling init again on later calls does no harm.
        Init.init();
        
        Canonicalizer c14n = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

        NodeList nl = a_objElement.getChildNodes();
        int length = nl.getLength();
        
        ByteArrayOutputStream c14nValue = new ByteArrayOutputStream();
        
        // canonicalize each child node of the element into one buffer
        for (int i = 0; i < length; i++) {
            c14n.canonicalizeSubtree(nl.item(i), c14nValue); 
        }

        byte[] canonicalBytes = c14nValue.toByteArray();

        return canonicalBytes;
    }

    /**
     * Returns the certificates from the embedded store that match the first signer whose signer ID
     * finds any. These are only the matching entries, not a path built up to a root. Returns null
     * when there are no signers or none match, and throws if the bytes are not CMS SignedData.
     */
    public static X509Certificate[] getSignerCertChain(byte[] a_byteSignature) throws Exception {
        X509Certificate[] obj_signingCertificateChain = null;
        CMSSignedData obj_SignedData = new CMSSignedData(new ByteArrayInputStream(a_byteSignature));

        //get the certificate store
        Store obj_certsStore = obj_SignedData.getCertificates();

        //get signer information store
        SignerInformationStore obj_signerInfoStore = obj_SignedData.getSignerInfos();

        Iterator it_signers = obj_signerInfoStore.getSigners().iterator();
        while (it_signers.hasNext()) {

            // Next signer
            SignerInformation obj_signerInfo = (SignerInformation) it_signers.next();
            SignerId signerConstraints = obj_signerInfo.getSID();

            //get the certificate matches
            Collection obj_colCerts = obj_certsStore.getMatches(signerConstraints);

            //use the first signer that has matching certificates
            if (obj_colCerts != null && obj_colCerts.size() > 0) {
                Object[] arrObj = obj_colCerts.toArray();

                obj_signingCertificateChain = new X509Certificate[arrObj.length];
                for (int i = 0; i < arrObj.length; i++) {
                    // Each match is a BouncyCastle certificate holder and is converted to a JCA
                    // X509Certificate by a new converter that uses the default provider.
                    obj_signingCertificateChain[i] = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) arrObj[i]);
                }
                break;
            }
        }
        return obj_signingCertificateChain;
    }
    /**
     * Names are compared ignoring case, and both SHA and SHA1 map to the SHA1 OID. Any other name,
     * including "SHA-256" with a hyphen, falls through to the SHA256 OID. A null name throws
     * NullPointerException.
     */
    public static String getDigestAlgorithmOID(String a_hashAlgorithm) throws Exception {
        if(a_hashAlgorithm.equalsIgnoreCase("SHA1") || a_hashAlgorithm.equalsIgnoreCase("SHA")) {
            return SHA1;
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA224")) {
            return SHA224;
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA256")) {
            return SHA256;
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA384")) {
            return SHA384;
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA512")) {
            return SHA512;
        } else {
            // default algorithm
            return SHA256;
        }
    }
    /**
     * Uses the same name mapping and fallback as getDigestAlgorithmOID, but returns BouncyCastle
     * AlgorithmIdentifier objects with an explicit DER NULL parameter.
     */
    public static AlgorithmIdentifier getAlgorithmIdentifier(String a_hashAlgorithm) throws Exception {
        if(a_hashAlgorithm.equalsIgnoreCase("SHA1") || a_hashAlgorithm.equalsIgnoreCase("SHA")) {
            return new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE);
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA224")) {
            return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha224, DERNull.INSTANCE);
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA256")) {
            return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA384")) {
            return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha384, DERNull.INSTANCE);
        } else if(a_hashAlgorithm.equalsIgnoreCase("SHA512")) {
            return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha512, DERNull.INSTANCE);
        } else {
            // default algorithm
            return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        }
    }
    /**
     * Sends the bytes of "hello" through ASC_HttpTransporter, then asks it to download, in that
     * order. Any exception is swallowed and null is returned, so null is the only sign of failure.
     */
    public static byte[] downloadFile(String a_strFileURI) {
        try {
            //create http transporter
            ASC_HttpTransporter obj_httpTransporter = new ASC_HttpTransporter(a_strFileURI);
            //send a hello message to the server
            obj_httpTransporter.send("hello".getBytes());
            //download the file
            return obj_httpTransporter.download();
        } catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Reads a certification response file, uploads its pre-certificate chain to a Certificate
     * Transparency log, and reports the SCT or an error in a map. Steps run in order: parse the
     * XML, unmarshal it with JAXB, decode the certificates, load the log key, upload, then check
     * verification. No exception escapes the method; every failure becomes errorMessage and
     * errorCode entries.
     */
    public static Map<String, Object> generateSCT (String a_strFilePath, String a_strLogServerURL, String a_StrlogPublicKeyFile) {
        // Only a host-and-path value fits here, because the https scheme and the /ct/v1/ suffix
        // are added around it. The rebuilt string also appears in one of the error messages below.
        a_strLogServerURL = "https://" + a_strLogServerURL + "/ct/v1/";
        Map<String, Object> map_result = new HashMap<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new File(a_strFilePath));
            Document m_docCertificationResponse = doc;
            // The JAXB context is built from the whole generated package by name. The root element
            // unmarshals to a JAXBElement whose value must be a CertificateResponseType; otherwise
            // the cast throws and the generic catch reports code 202.
            JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml");
            Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();

            JAXBElement obj_certResponseElement = (JAXBElement) obj_unmarshaller.unmarshal(m_docCertificationResponse.getDocumentElement());
            CertificateResponseType obj_certResponse = (CertificateResponseType) obj_certResponseElement.getValue();
            ArrayList<Certificate> list_cert = new ArrayList<>();
            // Each element's Base64 text is decoded with the JDK basic decoder, which rejects line
            // breaks, and then parsed as an X.509 certificate. List order follows the XML order
            // and is the chain order sent to the log.
            for (PreCertificateLogInfo.PreCertificateChain.CertificateElement obj_certX509 : obj_certResponse.getPreCertificateLogInfo().getPreCertificateChain().getCertificateElement()) {
                Certificate obj_cert = parseCertificate(Base64.getDecoder().decode(obj_certX509.getBase64Value().getBytes(StandardCharsets.UTF_8)));
                list_cert.add(obj_cert);
            }
            obj_certResponse.getPreCertificateLogInfo().getPreCertificateChain().getCertificateElement();
            // The log's public key is read from the key file and wrapped in a new LogInfo. The
            // client is given this LogInfo, and the code then takes the upload result's isVerified
            // as the check on the returned SCT.
            LogInfo logInfo = LogInfo.fromKeyFile(a_StrlogPublicKeyFile);
            CTLogClient obj_ctLog = new CTLogClient(a_strLogServerURL, new LogInfo(logInfo.getKey()));
            CTLogClient.UploadResult obj_uploadResult = obj_ctLog.uploadCertificatesChain(list_cert);
            // Code 201 means the log returned an SCT that failed verification, and 202 covers
            // every other failure. On success the map has no errorCode key, which is how callers
            // can tell the two outcomes apart.
            if (!obj_uploadResult.isVerified()) {
                map_result.put("errorMessage", "Failed to verify SCT signature");
                map_result.put("errorCode", "201");
            } else {
                Ct.SignedCertificateTimestamp obj_sct = obj_uploadResult.getSct();
                // The key ID and signature are stored as Base64 strings and the version as its
                // enum name. The timestamp is stored as the numeric value from the SCT, boxed into
                // the map.
                map_result.put("sctId", Base64.getEncoder().encodeToString(obj_sct.getId().getKeyId().toByteArray()));
                map_result.put("sctVersion", obj_sct.getVersion().name());
                map_result.put("sctTimestamp", obj_sct.getTimestamp());
                map_result.put("sctSignature", Base64.getEncoder().encodeToString(obj_sct.getSignature().getSignature().toByteArray()));
            }
        } catch (JAXBException e) {
            // JAXBException is caught first so that failures to unmarshal the response get their
            // own message, although the code is still 202.
            if (e.getMessage() != null) {
                map_result.put("errorMessage", "Failed to parse Response XML: " + e.getMessage());
                map_result.put("errorCode", "202");
            } else {
                map_result.put("errorMessage", "Failed to parse Response XML");
                map_result.put("errorCode", "202");
            }
        } catch (ParserConfigurationException | SAXException | IOException | CertificateException ex) {
            // Parser, I/O and certificate errors all map to code 202. When the exception carries
            // no message, the text names the log URL instead.
            if (ex.getMessage() != null) { 
                map_result.put("errorMessage", "Failed to get SCT: " + ex.getMessage());
                map_result.put("errorCode", "202");
            } else {
                map_result.put("errorMessage", "Failed to get SCT from Log Server: " + a_strLogServerURL);
                map_result.put("errorCode", "202");
            }
        } catch (Exception ex) {
            // Any other exception, such as a missing element or invalid Base64 text, also gives
            // 202 with its raw message, which reads "null" when the exception has none.
            map_result.put("errorMessage", "Failed generate SCT: " + ex.getMessage());
            map_result.put("errorCode", "202");
        }
        return map_result;
    }
    
    /**
     * Reads the whole file and parses it as a single certificate through the byte overload.
     */
    public static X509Certificate parseCertificate(String certFile) throws CertificateException, IOException {
        return parseCertificate(Files.readAllBytes(Paths.get(certFile)));
    }  
    
    /**
     * Creates a new BouncyCastle provider instance on each call without registering it globally.
     * Only the first certificate in the bytes is returned, and an IOException from closing the
     * stream is rethrown as CertificateException.
     */
    public static X509Certificate parseCertificate(byte[] certBytes) throws CertificateException {
        try {
            InputStream inStream = new ByteArrayInputStream(certBytes);
            
            try {
                CertificateFactory obj_certificateFactory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
                return (X509Certificate) obj_certificateFactory.generateCertificate(inStream);
            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }
    /**
     * Runs generateSCT once with a fixed response file, log host and key file on the local
     * machine. The returned map is ignored, so neither the result nor any error is printed.
     */
    public static void main (String [] args){
        String path = "D:\\Vendor\\Releases\\ADSS-v6.8.0\\Test-Tool\\ADSS-Server-Test-Tool-v6.8-Java-27Aug2020-1605\\verbose\\certification-response-3ee7a426-2eb7-4376-9e7a-a1a50c83021b.xml";
        generateSCT(path, "ct.googleapis.com/testtube", "D:\\Vendor-SVN\\Documents\\Java\\ADSS\\trunk\\Credentials\\Certificate Transparency\\Latest\\SCT\\TestValidPublicKey.txt"); 
    }
}

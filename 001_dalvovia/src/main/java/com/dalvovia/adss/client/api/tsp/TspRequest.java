/*
 * Builds an RFC 3161 time-stamp query with Bouncy Castle, posts it over HTTP and wraps the answer
 * in a TspResponse. The content given to the constructor is either hashed with the configured
 * digest or used as a ready imprint. toTSP turns it, with an optional policy OID, nonce and
 * certificate-request flag, into a TimeStampRequest. tspSend encodes that query and applies the
 * inherited SSL, retry, proxy and timeout settings to an ASC_HttpTransporter. On HTTP 200 with
 * verification enabled, it checks the token signature and that the token matches the sent query,
 * then parses the reply; signing certificates found during verification are kept in an inherited
 * field and passed to the response.
 */
package com.dalvovia.adss.client.api.tsp;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Store;
import org.w3c.dom.Document;

public final class TspRequest extends Request {

    /**
     * Holds the content to be timestamped.
     */
    private byte[] m_byteContentTBT = null;
    /**
     * Dotted object identifier text; null leaves the policy out of the query.
     */
    private String m_strPolicy = null;
    /**
     * Zero, the default, means no nonce is sent; any other value goes into the query as a
     * BigInteger.
     */
    private long m_lNonce;
    /**
     * When false the TSA is not asked to embed its certificate, so with verification on the token
     * may carry no signer certificate and the send returns an error response.
     */
    private boolean m_bRequireCert = false;
    /**
     * Used twice: as the MessageDigest name when hashing and, after trimming and upper-casing, to
     * pick the OID, so it must be accepted by both.
     */
    private String m_strDigestAlgorithm = "sha256";
    private boolean m_bComputeMessageImprint = true;

    /**
     * @param a_byteContentTBT message/content to be timestamp
     * @throws Exception if message is null
     */
    public TspRequest(byte[] a_byteContentTBT) throws Exception {
        // Client name passed to the base Request.
        super("ADSS-ClientSDK-TSP-Client");
        if (a_byteContentTBT == null) {
            throw new Exception("data to be timestamped is required");
        }
        this.m_byteContentTBT = a_byteContentTBT;
    }

    /**
     * @param a_strPolicy Policy String
     */
    public void setPolicyId(String a_strPolicy) {
        this.m_strPolicy = a_strPolicy;
    }

    /**
     * @param a_lNonce nonce value
     */
    public void setNonce(long a_lNonce) {
        this.m_lNonce = a_lNonce;
    }

    /**
     * Sets the certReq flag of the query, asking the TSA to include its signing certificate in the
     * token.
     */
    public void setRequestCertificate(boolean a_bFlag) {
        m_bRequireCert = a_bFlag;
    }

    /**
     * @param m_strDigestAlgorithm the m_strDigestAlgorithm to set
     */
    public void setDigestAlgorithm(String m_strDigestAlgorithm) {
        this.m_strDigestAlgorithm = m_strDigestAlgorithm;
    }

    /**
     * @param a_bFlag if true the message imprint is computed on the content, else it is assumed to be already computed (default value = true)
     */
    public void setComputeMessageImprint(boolean a_bFlag) {
        m_bComputeMessageImprint = a_bFlag;
    }

    /**
     * Method to set Data in TSQ
     *
     * @return object of type TimeStampRequest
     * @throws Exception if the digest algorithm is not supported
     */
    protected TimeStampRequest toTSP() throws Exception {

        TimeStampRequestGenerator obj_timeStampRequestGenerator = new TimeStampRequestGenerator();
        obj_timeStampRequestGenerator.setCertReq(m_bRequireCert);

        if (m_strPolicy != null) {
            obj_timeStampRequestGenerator.setReqPolicy(new ASN1ObjectIdentifier(m_strPolicy));
        }

        ASN1ObjectIdentifier obj_digestAlgo = null;
        byte[] byte_hash = null;

        // Resolved before hashing, so an unsupported name fails with the message from
        // getDigestAlgorithmOID before MessageDigest is asked for it.
        obj_digestAlgo = getDigestAlgorithmOID(m_strDigestAlgorithm);
        
        if (m_bComputeMessageImprint) {
            MessageDigest obj_messageDigest = MessageDigest.getInstance(m_strDigestAlgorithm);
            obj_messageDigest.update(m_byteContentTBT);
            byte_hash = obj_messageDigest.digest();
        } else {
            // No length check is made here, so a caller passing a precomputed hash must match it
            // to the selected algorithm, e.g. 32 bytes for SHA256.
            byte_hash = m_byteContentTBT;
        }

        TimeStampRequest obj_timeStampRequest = null;
        // For example setNonce(42) yields a query carrying nonce 42, which the later response
        // validation expects back in the token; leaving it at 0 yields a query with no nonce.
        if (m_lNonce != 0L) {
            obj_timeStampRequest
                    = obj_timeStampRequestGenerator.generate(
                            obj_digestAlgo,
                            byte_hash,
                            BigInteger.valueOf(m_lNonce));

        } else {
            obj_timeStampRequest
                    = obj_timeStampRequestGenerator.generate(
                            obj_digestAlgo,
                            byte_hash);
        }

        return obj_timeStampRequest;
    }

    @Override
    public Response send(String a_strUrl) throws Exception {
        return tspSend(a_strUrl);
    }

    /**
     * @param a_strUrl URL of the service to connect with.
     * @return obj_response object to be returned by tspSend function
     * @throws Exception if the request cannot be built or sent
     */
    protected Response tspSend(String a_strUrl) throws Exception {

        // The query is rebuilt on each call, so changes to the settings between sends take effect.
        TimeStampRequest obj_request = toTSP();
        byte[] byte_encoedRequest = obj_request.getEncoded();
        ASC_HttpMessage obj_http = new ASC_HttpMessage();

        obj_http.setHeader("Content-Type", "application/timestamp-query");
        // Content-Length is taken from the length of the encoded query, the same DER bytes that
        // are set as the body.
        obj_http.setHeader("Content-Length", "" + byte_encoedRequest.length);
        obj_http.setHeader("User-agent", "application/dalvovia-adss");

        obj_http.setBody(obj_request.getEncoded());

        ASC_HttpTransporter obj_transporter
                = new ASC_HttpTransporter(a_strUrl);

        // Client SSL credentials are applied only when both key and certificate chain are set;
        // likewise the truststore needs both path and password, and retries are set only when not
        // -1.
        if (m_objSslKey != null && m_objSslCerts != null) {
            obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
        }
        if (m_strSslTruststorePath != null && m_strSslTruststorePass != null) {
            obj_transporter.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
        }
        if (m_iRequestRetries != -1) {
            obj_transporter.setConnectionRetries(m_iRequestRetries);
        }

        obj_transporter.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort,
                m_strProxyUser, m_strProxyPass, m_bDigestAuth);

        obj_transporter.setTimeout(m_iTimeout);

        // Only status 200 counts as success; any other code becomes an error response carrying the
        // code, e.g. "TSP request failed, error code : 500".
        int i_responseCode = obj_transporter.send(obj_http);

        if (i_responseCode == 200) {

            // The body is parsed here only to check it; parseResponse later receives the HTTP
            // message itself.
            if (m_bVerifyResponse) {
                try {
                    TimeStampResponse obj_tspResponse
                            = new TimeStampResponse(obj_transporter.getResponse().getBody());

                    TimeStampToken obj_tsToken
                            = obj_tspResponse.getTimeStampToken();

                    Store obj_certs
                            = obj_tsToken.getCertificates();

                    // The token's signer ID selects, from the certificates embedded in the token,
                    // those matching the signer; an empty result fails verification.
                    Collection obj_colCerts = obj_certs.getMatches(obj_tsToken.getSID());

                    if (obj_colCerts != null && obj_colCerts.size() > 0) {

                        Object[] arrObj = obj_colCerts.toArray();

                        m_objResponseSigningCertificates
                                = new X509Certificate[arrObj.length];

                        for (int i = 0; i < arrObj.length; i++) {
                            X509CertificateHolder certHolder
                                    = (X509CertificateHolder) arrObj[i];
                            m_objResponseSigningCertificates[i]
                                    = new JcaX509CertificateConverter().getCertificate(certHolder);
                        }
                    } else {
                        throw new Exception("Failed to get response signing certificate");
                    }
                    // Only the first matching certificate is used to check the token's signature.
                    obj_tsToken.validate(
                            new JcaSimpleSignerInfoVerifierBuilder()
                            .build(m_objResponseSigningCertificates[0]));
                    // The token must answer this request: same imprint, algorithm, nonce and policy.
                    obj_tspResponse.validate(obj_request);
                } catch (Exception ex) {
                    // Any parse, certificate or validation failure is returned as an error
                    // TspResponse instead of being thrown.
                    return parseResponse(ex.getMessage(), ex);
                }
            }

            return parseResponse(obj_transporter.getResponse());
        } else {
            String str_error
                    = "TSP request failed, error code : " + i_responseCode;
            return parseResponse(str_error, new Exception(str_error));
        }
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new TspResponse(a_strErrorMessage, ex);
    }

    @Override
    protected Response parseResponse(Object a_objHttpMessage) {
        // Receives whatever signing certificates the verification step stored; tspSend fills them
        // only when m_bVerifyResponse is set.
        TspResponse obj_timestampResponse
                = new TspResponse(m_objResponseSigningCertificates);
        obj_timestampResponse.parse(a_objHttpMessage);
        return obj_timestampResponse;
    }

    @Override
    protected Document toXML() throws Exception {
        // Returns an XML document holding an error message instead of throwing, since the query is
        // ASN.1, not XML.
        return Util.createDocument("<Error>This function only works for XML based protocols. "
                + "TSP doesn't support XML format</Error>");
    }

    /**
     * Maps a digest name to its time-stamp algorithm OID; for example " sha256 " is trimmed and
     * upper-cased to "SHA256" and yields TSPAlgorithms.SHA256. Hyphenated names such as "SHA-256"
     * match none of the cases and throw, and a null name fails at trim with a
     * NullPointerException.
     */
    private ASN1ObjectIdentifier getDigestAlgorithmOID(String a_strDigestAlgorithm) throws Exception {
        ASN1ObjectIdentifier obj_id = null;
        String str_tempDigestAlgo = a_strDigestAlgorithm.trim().toUpperCase();
        
        if ("MD5".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.MD5;
        }
        if ("SHA256".equalsIgnoreCase(str_tempDigestAlgo)) {
            obj_id = TSPAlgorithms.SHA256;
            return obj_id;
        }
        if ("SHA224".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.SHA224;
        }
        if ("SHA384".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.SHA384;
        }
        if ("SHA512".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.SHA512;
        }
        if ("RIPEMD160".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.RIPEMD160;
        }
        if ("RIPEMD128".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.RIPEMD128;
        }
        if ("SHA1".equalsIgnoreCase(str_tempDigestAlgo)) {
            return TSPAlgorithms.SHA1;
        }

        // The message reports the field value; the only caller passes that same field, so it names
        // the rejected algorithm.
        throw new Exception("Digest algorithm '" + m_strDigestAlgorithm + "' not supported");
    }
}

/*
 * Holds one OCSP monitor test case as a console form: its name, description, expected result,
 * certificate choice, OCSP request and response options, and two pairs of start and previous time
 * values. Callers fill and read the fields through plain accessors. The string constants name the
 * module, the method values and the allowed certificate type and source values. reset always
 * clears the fetch direction, and it wipes the test-case fields only when the current method is
 * "list", so values submitted under any other method stay in place.
 */
package com.dalvovia.adss.console.ocspmonitor.livereport;

import com.dalvovia.adss.console.ASC_CommonForm;

import java.io.File;
import java.util.Date;

/**
 * Extends the shared console form, which supplies getMethod and setFetchDirection used by reset.
 */
public class ASC_LiveReportForm extends ASC_CommonForm {

    public static final String MODULE_ID = "ADSS.Module.OCSPMONITOR_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES";

    public static final String TEST_CASES_LIST = "listTestCaseData";

    /**
     * Values compared against getMethod(). reset tests the literal "list", which equals LIST, so
     * renaming this constant's value alone would not change reset.
     */
    public static final String LIST = "list";
    public static final String LOAD = "load";

    public static final String PRELOAD = "preload";
    public static final String MOVE_TO_LIST = "moveToList";

    public static final String INSERT = "insert";
    public static final String UPDATE = "update";
    public static final String SEARCH = "search";
    public static final String DELETE = "delete";

    /**
     * Format labels exposed as constants; this form keeps no format field of its own.
     */
    public static final String PKCS = "PKCS7";
    public static final String CMS = "CMS";
    public static final String XML = "XML";

    /**
     * Allowed values for certificateType. The field is a free String, so nothing here rejects
     * other values.
     */
    public static final String CERTIFICATE_TYPE_INDIVIDUAL = "INDIVIDUAL";
    public static final String CERTIFICATE_TYPE_CHAIN      = "CHAIN";

    /**
     * Allowed values for certificateSource, which is held the same way. reset does not clear
     * certificateSource, so a chosen source survives a list reset.
     */
    public static final String CERTIFICATE_SOURCE_EXISTING = "EXISTING";
    public static final String CERTIFICATE_SOURCE_NEW      = "NEW";

    private String    status;
    private String    testCaseId;
    private String    testCaseName;
    private String    description;
    private String    expectedResult;
    private String certificateType;
    private String testCaseCertId;

    private String certificateSource;

    /**
     * These flags sit beside certificateType, and no setter keeps them in step with it. A caller
     * that changes one must set the others itself.
     */
    private boolean isIndividualCert;
    private boolean bPkcs7Chain;

    /**
     * Each certificate is held twice, as a File and as bytes, and the two are set independently.
     * reset nulls the File fields but leaves the byte arrays, so bytes from an earlier request
     * stay until they are overwritten.
     */
    private File      targetCert;
    private byte[]    targetCertBytes;

    private File      issuerCert;
    private byte[]    issuerCertBytes;

    private File      pkcs7Chain;
    private byte[]    pkcs7ChainBytes;

    private boolean   nonce;
    private boolean   serviceLocator;
    private boolean   signOcspRequest;
    /**
     * Held as a string reference, not as certificate data; reset nulls it together with clearing
     * signOcspRequest.
     */
    private String  ocspRequestSigningCert;

    private boolean   verifyOcspRespSign;
    private boolean   verifyOcspRespCA;

    /**
     * Package-private time fields are kept as text and Date pairs. Their setters never convert one
     * into the other, so a caller that sets startTime must also set startDate if both are read.
     */
    String previousTime;
    Date obj_previousTime;
    String startTime;
    Date obj_startTime;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }



    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status)  {
        this.status = status;
    }


    /**
     * Clears the fetch direction on every call. The field resets then run only when getMethod()
     * returns exactly "list": the equals check is case-sensitive, and a null method skips the
     * block. expectedResult, certificateSource, the byte arrays and the four time fields are left
     * unchanged.
     */
    public void reset()  {
        this.setFetchDirection("");

        if ((this.getMethod() != null) && this.getMethod().equals("list"))
        {
            this.setStatus(null);

            this.setTestCaseId(null);
            this.setTestCaseName(null);

            this.setDescription(null);

            this.setCertificateType(null);

            this.setIndividualCert(false);
            this.setbPkcs7Chain(false);

            this.setTargetCert(null);
            this.setIssuerCert(null);
            this.setPkcs7Chain(null);

            this.setNonce(false);
            this.setServiceLocator(false);
            this.setSignOcspRequest(false);
            this.setOcspRequestSigningCert(null);

            this.setVerifyOcspRespCA(false);
            this.setVerifyOcspRespSign(false);

            this.setTestCaseCertId(null);
        }
    }


    //Getters
    public String getTestCaseId() {
        return testCaseId;
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public boolean isIndividualCert() {
        return isIndividualCert;
    }

    public File getTargetCert() {
        return targetCert;
    }

    public File getIssuerCert() {
        return issuerCert;
    }

    public File getPkcs7Chain() {
        return pkcs7Chain;
    }

    public byte[] getTargetCertBytes()
    {
        return targetCertBytes;
    }
    public byte[] getIssuerCertBytes() {
        return issuerCertBytes;
    }

    public byte[] getPkcs7ChainBytes() {
        return pkcs7ChainBytes;
    }

    public boolean isNonce() {
        return nonce;
    }

    /**
     * Reads the service-locator flag exactly as isServiceLocator does and changes nothing. The
     * one-argument overload is the one that writes the flag.
     */
    public boolean setServiceLocator() {
        return isServiceLocator();
    }

    public boolean isSignOcspRequest() {
        return signOcspRequest;
    }

    public String getOcspRequestSigningCert() {
        return this.ocspRequestSigningCert;
    }

    //Setters
    public void setTestCaseId(String testCaseId) {
        this.testCaseId = testCaseId;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    public void setIndividualCert(boolean isIndividualCert) {
        this.isIndividualCert = isIndividualCert;
    }

    public void setTargetCert(File targetCert) {
        this.targetCert = targetCert;
    }

    public void setIssuerCert(File issuerCert) {
        this.issuerCert = issuerCert;
    }

    public void setPkcs7Chain(File pkcs7Chain) {
        this.pkcs7Chain = pkcs7Chain;
    }

    public void setTargetCertBytes(byte[] targetCertBytes)
    {
        this.targetCertBytes = targetCertBytes;
    }
    public void setIssuerCertBytes(byte[] issuerCertBytes)
    {
        this.issuerCertBytes = issuerCertBytes;
    }

    public void setPkcs7ChainBytes(byte[] pkcs7ChainBytes)
    {
        this.pkcs7ChainBytes = pkcs7ChainBytes;
    }

    public void setNonce(boolean setNonce) {
        this.nonce = setNonce;
    }

    public void setServiceLocator(boolean setServiceLocator) {
        this.serviceLocator = setServiceLocator;
    }

    public void setSignOcspRequest(boolean signOcspRequest) {
        this.signOcspRequest = signOcspRequest;
    }

    public void setOcspRequestSigningCert(String ocspRequestSigningCert) {
        this.ocspRequestSigningCert = ocspRequestSigningCert;
    }

    public boolean isVerifyOcspRespSign() {
        return this.verifyOcspRespSign;
    }

    public boolean isVerifyOcspRespCA() {
        return this.verifyOcspRespCA;
    }

    public void setVerifyOcspRespSign(boolean verifyOcspRespSign) {
        this.verifyOcspRespSign = verifyOcspRespSign;
    }

    public void setVerifyOcspRespCA(boolean verifyOcspRespCA) {
        this.verifyOcspRespCA = verifyOcspRespCA;
    }

    public boolean isServiceLocator() {
        return serviceLocator;
    }

    public String getExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    public boolean isbPkcs7Chain() {
        return bPkcs7Chain;
    }

    public void setbPkcs7Chain(boolean bPkcs7Chain) {
        this.bPkcs7Chain = bPkcs7Chain;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateSource() {
        return certificateSource;
    }

    public void setCertificateSource(String certificateSource) {
        this.certificateSource = certificateSource;
    }

    public String getTestCaseCertId() {
        return testCaseCertId;
    }

    public void setTestCaseCertId(String testCaseCertId) {
        this.testCaseCertId = testCaseCertId;
    }

    public String getPreviousTime() {
        return previousTime;
    }

   public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the Date kept beside previousTime; it is not parsed from that string.
     */
    public Date getPreviousDate() {
        return obj_previousTime;
    }

    public void setPreviousDate(Date obj_previousTime) {
        this.obj_previousTime = obj_previousTime;
    }

    public Date getStartDate() {
        return obj_startTime;
    }

    public void setStartDate(Date obj_startTime) {
        this.obj_startTime = obj_startTime;
    }

}

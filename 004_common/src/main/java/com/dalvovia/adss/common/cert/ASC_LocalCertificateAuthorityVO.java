/*
 * Holds the CRL settings of one local certificate authority, copied from the database entity by
 * ASC_CrlGeneratorThread and read by ASC_CrlGeneratorProcess. Fields are stored as given, with no
 * checks.
 */
package com.dalvovia.adss.common.cert;

import java.util.Date;

public class ASC_LocalCertificateAuthorityVO {

    private String id;
    private String crlPublishMode;
    /**
     * Whole minutes as text, trimmed and parsed with Long.parseLong by the process.
     */
    private String crlPublishInterval;
    private String crlPublishLocationLocal;
    private String crlNo;
    /**
     * Null means no CRL yet, which makes the process generate one at once.
     */
    private Date crlThisUpdate;
    /**
     * Read only when a this-update exists, to shorten the first wait if the CRL expires earlier.
     */
    private Date crlNextUpdate;

    public ASC_LocalCertificateAuthorityVO()
    {
    }

    public String getCrlPublishMode() {
	return crlPublishMode;
    }

    public String getCrlPublishInterval() {
	return crlPublishInterval;
    }

    public String getCrlPublishLocationLocal() {
	return crlPublishLocationLocal;
    }

    public String getCrlNo() {
	return crlNo;
    }

    public Date getCrlThisUpdate() {
	return crlThisUpdate;
    }

    public Date getCrlNextUpdate() {
	return crlNextUpdate;
    }

    public String getId() {
	return id;
    }

    public void setCrlPublishMode(String crlPublishMode) {
	this.crlPublishMode = crlPublishMode;
    }

    public void setCrlPublishInterval(String crlPublishInterval) {
	this.crlPublishInterval = crlPublishInterval;
    }

    public void setCrlPublishLocationLocal(String crlPublishLocationLocal) {
	this.crlPublishLocationLocal = crlPublishLocationLocal;
    }

    public void setCrlNo(String crlNo) {
	this.crlNo = crlNo;
    }

    public void setCrlThisUpdate(Date crlThisUpdate) {
	this.crlThisUpdate = crlThisUpdate;
    }

    public void setCrlNextUpdate(Date crlNextUpdate) {
	this.crlNextUpdate = crlNextUpdate;
    }

    public void setId(String id) {
	this.id = id;
    }
}

/*
 * Holds the certificate of one study year: the account and year it belongs to, its number and the
 * address of its image, all stored as given.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * The certificate of a finished study year (studyCenter/getCertificate): an image of the
 * certificate and its number.
 */
public class CertificateBean implements Serializable {

    /**
     * Ties the certificate to the study account of that year.
     */
    private String accountId;
    private String year;
    /**
     * Stored as text, so leading zeros in the number are kept.
     */
    private String certificateNo;
    /**
     * Address of the certificate image, stored unchanged.
     */
    private String certificateUrl;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }
}

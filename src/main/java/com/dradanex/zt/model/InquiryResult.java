/*
 * Holds the consultation id the server returns; it is null when the answer carries no id.
 */
package com.dradanex.zt.model;

/**
 * Answer of starting a consultation with inquiry/{id}.
 */
public class InquiryResult {

    private Integer inquiry_id;

    public Integer getInquiry_id() {
        return inquiry_id;
    }
}

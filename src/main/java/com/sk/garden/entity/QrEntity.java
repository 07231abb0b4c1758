/*
 * Wraps one qr string behind a getter and setter.
 */
package com.sk.garden.entity;

public class QrEntity {

    private String qr;

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}

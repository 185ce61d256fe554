/*
 * Object the helper creates and updates in the tests, which check it through its getters; code is
 * a primitive int that one test fills with generate:.
 */
package org.calmebex.pocit.helper;

/**
 * The data the test flow creates and updates.
 */
public class Stay {
    private String guest;
    private Integer nights;
    private String ref;
    private Integer rate;
    private Integer total;
    private int code;

    public String getGuest() {
        return guest;
    }

    public Integer getNights() {
        return nights;
    }

    public String getRef() {
        return ref;
    }

    public Integer getRate() {
        return rate;
    }

    public Integer getTotal() {
        return total;
    }
}

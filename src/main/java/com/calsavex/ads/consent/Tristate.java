/*
 * A yes, no or unknown state. getValue returns the string "1", "0" or "-1" for YES, NO and
 * UNKNOWN.
 */
package com.calsavex.ads.consent;

public enum  Tristate {

    YES("1"),
    NO("0"),
    UNKNOWN("-1");

    private final String value;

    Tristate(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Three consent states. ConsentManager stores and parses them by constant name, not by the string
 * given here.
 */
package com.calsavex.ads.consent;

public enum ConsentStatus {

    YES("1"), NO("0"), UNKNOWN("-1");

    ConsentStatus(String val) {

    }
}

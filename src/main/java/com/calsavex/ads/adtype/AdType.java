/*
 * Lists the ad formats, each holding a lowercase label. toString returns that label instead of the
 * constant name, so string concatenation yields "rewardedvideo" for REWARDEDVIDEO. NOTYPE carries
 * the label "notype".
 */
package com.calsavex.ads.adtype;

public enum AdType {

    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    INFEED("infeed"),
    OUTSTREAMVIDEO("outstreamvideo"),
    MEDIUMRECTANGLE("mediumrectangle"),
    INTERSCROLLER("interscroller"),
    REWARDEDVIDEO("rewardedvideo"),
    NATIVE("native"),
    NOTYPE("notype");

    private final String label;

    AdType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override public String toString() {
        return label;
    }
}

// Stand-in for Google Mobile Ads, which can't be had here: no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: there is no ad to fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The device id is dropped here; Google Mobile Ads serves test ads to it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

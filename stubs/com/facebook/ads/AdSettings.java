// Stand-in for Audience Network, which can't be had here: no ad ever fills.
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    /**
     * Ignored here; Audience Network serves test ads to the listed devices.
     */
    public static void addTestDevices(List<String> deviceIds) {
    }
}

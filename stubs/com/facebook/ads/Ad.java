// Stand-in for Audience Network, which can't be had here: no ad ever fills.
package com.facebook.ads;

public interface Ad {
}

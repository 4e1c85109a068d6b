// Stand-in for play-services-ads (not served by any registry here): a banner size; no ad is ever shown.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ad service's ad view state that AdContainerView delegates to: b(), c() and e()
 * return what m(), n() and o() set.
 */
public class u60 {
    private AdListener listener;
    private AdSize adSize;
    private String adUnitId;

    public AdListener b() {
        return listener;
    }

    public AdSize c() {
        return adSize;
    }

    public String e() {
        return adUnitId;
    }

    public void m(AdListener listener) {
        this.listener = listener;
    }

    public void n(AdSize adSize) {
        this.adSize = adSize;
    }

    public void o(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}

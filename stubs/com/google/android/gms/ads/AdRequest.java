package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request; nothing is requested here.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

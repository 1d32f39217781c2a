package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad service's logger.
 */
public class qc {

    public static void d(String message, Throwable error) {
        Log.d("Ads", message, error);
    }
}

package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad service's marker annotation on its ad views.
 */
public @interface k2 {
}

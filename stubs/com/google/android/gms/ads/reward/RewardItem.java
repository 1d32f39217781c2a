package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward of a watched rewarded video.
 */
public class RewardItem {
}

package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's rewarded-video listener: onRewarded hands the reward of a watched
 * video, onRewardedVideoAdClosed tells that the video was closed.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}

package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad service's rewarded video. The ad service is not rebuilt here: a request
 * loads nothing, so a video is loaded only when a test's own call says so. Shown while loaded, it
 * hands its listener a reward and then closes, as a watched video ends.
 */
public class RewardedVideoAd {
    private boolean loaded;
    private RewardedVideoAdListener listener;

    /** Requests a video; nothing loads here. */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Shows the loaded video. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        // Calls back at once, unlike the real ad, whose callbacks arrive after playback.
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    /** For tests only: what a finished load would set. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}

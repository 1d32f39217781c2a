package h0;

import ads.AdRequest;

/**
 * Stand-in for the ad service's rewarded video. The ad service is not rebuilt here: a request
 * loads nothing, so a video is loaded only when a test's own call says so. Shown while loaded, it
 * hands its listener a reward and then closes, as a watched video ends.
 */
public class b_2 {
    private boolean loaded;
    private c_2 listener;

    /** Requests a video; nothing loads here. */
    public void a(String adUnitId, AdRequest request) {
    }

    /** Whether a video is loaded. */
    public boolean R() {
        return loaded;
    }

    /** Sets the listener. */
    public void b(c_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded video. */
    public void z() {
        if (!loaded)
            return;
        loaded = false;
        listener.a(new a_2());
        listener.O();
    }

    /** For tests only: what a finished load would set. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}

/*
 * Process-wide holder of one interstitial ad, loaded as soon as it is built. showAdThenStart
 * either shows the ad and parks the intent, or starts the intent right away. When a shown ad is
 * closed, the listener starts a fresh load and launches the parked intent, so the target screen
 * opens only after the ad.
 */
package app.game;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import lorvivio.korean.R;
import lorvivio.learngerman.MainActivity;

public class InterstitialManager {

    private static InterstitialManager instance;


    private InterstitialAd interstitialAd;
    private Context context;
    private Intent pendingIntent;

    public InterstitialManager(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        loadInterstitial();

        // Prepare an Interstitial Ad Listener

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                loadInterstitial();
                // pendingIntent is assigned right after show(); the close callback arrives later,
                // so it sees that intent.
                context.startActivity(pendingIntent);
            }
        });


    }

    public static InterstitialManager getInstance(Context context) {

        if (instance == null)
            instance = new InterstitialManager(context);
        return instance;
    }

    private void loadInterstitial() {
        // Request interstitial ad
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitialAd.loadAd(adRequest);


    }

    public void showAdThenStart(int itemsCount, Intent intent) {
        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ad shows only when it is loaded and itemsCount is a multiple of
        // MainActivity.interstitialInterval. With an interval of 5, counts 0, 5 and 10 show it,
        // while 7 starts the intent directly.
        if (interstitialAd.isLoaded() && itemsCount % MainActivity.interstitialInterval == 0) {
            interstitialAd.show();
            pendingIntent = intent;

        } else {
            // Starts a new load only if none is in progress, so repeated calls do not stack
            // requests.
            if (!interstitialAd.isLoading())
                loadInterstitial();

            context.startActivity(intent);


        }


    }


}

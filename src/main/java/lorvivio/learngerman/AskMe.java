/*
 * Shows the words a reminder asked about, reading their values from the "words" string-list extra
 * and building one card per matching entry from WordDatabase. An intent with no extras shows an
 * intro text with the sound, favourite and more controls hidden; a missing intent or a missing
 * list shows an error state. A banner ad loads unless the app is premium, and the sound pool is
 * released on destroy.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.game.AppPreferences;
import app.game.SoundEffectPool;
import app.game.WordCards;
import app.game.WordEntry;

import lorvivio.korean.R;

public class AskMe extends BaseActivity {
    SoundEffectPool soundPlayer;
    WordDatabase wordsDb;
    AppPreferences preferences;

    /**
     * Unlike the intro state, the more button stays visible here.
     */
    private void showErrorState() {
        TextView tv = findViewById(R.id.wordTextView);
        tv.setText(getString(R.string.error_message));

        View v = findViewById(R.id.playSoundImageView);
        v.setVisibility(View.GONE);

        View fav = findViewById(R.id.likeUnlikeWordIB);
        fav.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_me_page);

        final Context context = getApplicationContext();
        this.soundPlayer = new SoundEffectPool(context);
        this.preferences = AppPreferences.getInstance(context);
        this.wordsDb = WordDatabase.getInstance(context);

        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b == null) {
                TextView tv = findViewById(R.id.wordTextView);
                tv.setText(getString(R.string.today_word_intro));
                View v = findViewById(R.id.playSoundImageView);
                v.setVisibility(View.GONE);
                View fav = findViewById(R.id.likeUnlikeWordIB);
                fav.setVisibility(View.GONE);
                View more = findViewById(R.id.moreIB);
                more.setVisibility(View.GONE);
            } else {

                // AskMeAlarmReceiver puts the list under this same key.
                ArrayList<String> words = i.getStringArrayListExtra("words");
                if (words != null) {
                    // Cards are added to the layout in the order the database returns the entries.
                    ArrayList<WordEntry> entries = wordsDb.getWordsByValues(words);
                    LinearLayout cardLayout = findViewById(R.id.cardViewLL);
                    for (WordEntry w : entries) {
                        cardLayout.addView(WordCards.createWordCard(AskMe.this, preferences, soundPlayer, w, false));
                    }
                } else {
                    showErrorState();
                }
            }
        } else {
            showErrorState();
        }


        AdView adView = findViewById(R.id.adView);
        // Premium users get the ad view hidden, and no request is made.
        if (AppSettings.isPremium()) {

            adView.setVisibility(View.GONE);
        } else {
// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading the banner ad.
            if (adView != null & adRequest != null)
                adView.loadAd(adRequest);
        }

    }

    @Override
    protected void onDestroy() {
        // The SoundEffectPool created in onCreate is released here, once per activity instance.
        soundPlayer.release();
        super.onDestroy();
    }
}

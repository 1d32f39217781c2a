/*
 * Shows the words from the "words" extra as a list, titled with the "category" extra, through
 * WordsAdapter and a sound pool that this screen owns. A favourites page with no words shows a
 * hint text instead of the list. A banner ad loads unless the app is premium, and the sound pool
 * is released when the screen is destroyed.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.game.ConfigKeys;
import app.game.SoundEffectPool;
import app.game.InterstitialManager;
import app.game.WordEntry;
import app.base.BaseActivity;
import lorvivio.korean.R;

public class WordsPageActivity extends BaseActivity
{
	ArrayList<WordEntry> words;
	SoundEffectPool soundPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// A true "verticalscreen" extra requests landscape orientation.
		if(b.getBoolean("verticalscreen"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		
		InterstitialManager.getInstance(getApplicationContext());
		this.words = (ArrayList<WordEntry>)i.getSerializableExtra("words");
		soundPlayer = new SoundEffectPool(getApplicationContext());
		String title= b.getString("category");
		this.setContentView(R.layout.words_page);
		this.setTitle(title);

		//empty favourites page: show a hint instead of the list
		if(i.getBooleanExtra("isFav", false) && this.words.isEmpty())
		{
			TextView tv = new TextView(this);
			String txt = "في هذه الصفحة يمكنك التمرن على الكلمات المُفضّلة. لإضافة كلمة معيّنة للكلمات المُفضّلة قم بالنقر على أيقونة القلب التي تظهر بجانب الكلمة، عند النقر سيمتلئ القلب باللون الزهري. أما إزالة كلمة من الكلمات المفضلة فتكون بالنقر على أيقونة القلب الممتلئ.";
			tv.setText(txt);
			tv.setTextSize(24);
			((RelativeLayout)findViewById(R.id.rl)).addView(tv, 0);
		}
		else
		{
			// The letters-game flag defaults to false when the extra is absent.
			WordsAdapter wordsAdapter = new WordsAdapter(this, this.words, soundPlayer, title, b.getBoolean(ConfigKeys.lettersGameSupportedKey, false));
			ListView wordsLV = findViewById(R.id.wordsListView);
			wordsLV.setAdapter(wordsAdapter);
		}
		
		//BANNER AD.//
		final AdView adView = this.findViewById(R.id.adView);
		if(AppSettings.isPremium())
		    adView.setVisibility(View.GONE);
		else
            adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the pool created in onCreate, before the superclass call.
		soundPlayer.release();
		super.onDestroy();
	}
}

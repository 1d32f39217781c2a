/*
 * Handles a tap on a category card: it reads the category at the stored position and picks a
 * screen from its page type. Sub-category entries reopen MainActivity with the category id, and
 * about and today-word entries open their own screens. A word page first passes a lock check. A
 * locked entry shows a dialog and returns; the dialog either offers the loaded rewarded ad or only
 * closes. An unlocked word page counts the tap and, unless premium, starts through the
 * interstitial manager.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.game.ConfigKeys;
import app.game.InterstitialManager;
import app.game.WordEntry;
import lorvivio.korean.R;

class CategoryClickListener implements View.OnClickListener 
{
	final CategoryAdapter adapter;
	final int position;
	ImageView lockIcon;

	CategoryClickListener(CategoryAdapter adapter, int position, ImageView lockIcon) 
	{
		this.adapter = adapter;
		this.position = position;
		this.lockIcon = lockIcon;
	}

	@Override
	public void onClick(View v) 
	{
		// The category is looked up at tap time in the adapter's current visible list, using the
		// position the row was bound with.
		Category c =  adapter.getCategoryAt(position);
		Intent i;
		
		if (c.getPageType() == Category.PageType.CATEGORY_PAGE)
		{
			i = new Intent(adapter.getContext(), MainActivity.class);
        	i.putExtra("categoryId", c.getId());
		}
		else if(c.getPageType() == Category.PageType.WORDS_PAGE)
		{					
			if (!AppSettings.isPremium() && c.isLocked() && !MainActivity.preferences.isUnlocked(c.getId()))
	        {
				final Dialog dialog = new Dialog(adapter.getContext());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.rewardedad_dialog_layout);
				// The dialog can only be closed through its own buttons.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
				{	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// With no rewarded ad loaded, the confirm button only closes the dialog, so the
				// category stays locked.
				if (MainActivity.rewardedVideoAd.isLoaded())
				{
					((TextView)dialog.findViewById(R.id.body)).setText("من أجل فتح هذه القائمة يجب مشاهدة فيديو قصير لمرّة واحدة فقط، هل تريد ذلك؟");								
					// This listener is passed along so the ad handler can reach the adapter and
					// the row's lock icon.
					dialog.findViewById(R.id.nextLL).setOnClickListener(new WatchAdClickListener(this, c, dialog));				
				}
				else
				{
					((TextView)dialog.findViewById(R.id.body)).setText("هناك مشكلة في فتح هذه القائمة، قد يكون عدم الاتصال بالإنترنت هو السبب، نرجوا المحاولة مرة أخرى");								
					dialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener() 
					{				
						@Override
						public void onClick(View v) 
						{	
							dialog.dismiss();
						}
					});
				}
				
				dialog.show();
				
				return;
	        }
			
			// increment clicks counter
			MainActivity.preferences.setClicks((MainActivity.preferences.getClicks() + 1) % MainActivity.clicksCycle);
			
			// switch to word page
	        i = new Intent(adapter.getContext(), WordsPageActivity.class);
	        ArrayList<WordEntry> list;
	        // The id fav marks the favourites entry. Its words come from the stored favourite
	        // values instead of a category id, and the page also gets isFav.
	        if (c.getId().equals("fav"))
	        {
	        	i.putExtra("isFav", true);
	        	ArrayList<String> ids = MainActivity.preferences.getFavoriteWords();
	        	list = MainActivity.wordsDb.getWordsByValues(ids); 
	        }
	        else   
	        {
	        	list = MainActivity.wordsDb.getWordsByCategoryId(c.getId());        
	        }
	        
	        i.putExtra("words", list);

	        i.putExtra("category", c.getTitle());
	        i.putExtra(ConfigKeys.lettersGameSupportedKey, MainActivity.wordsDb.lettersGameSupported);
	        
	        // Non-premium users hand the intent to InterstitialManager with the tap count and
	        // return here, so for word pages the final startActivity runs only for premium users.
	        if (!AppSettings.isPremium())
	        {
	        	InterstitialManager.getInstance(adapter.getContext()).showAdThenStart(MainActivity.preferences.getClicks(), i);
	            return;
	        }
		}
		else if(c.getPageType() == Category.PageType.ABOUT_PAGE)
		{
			i = new Intent(adapter.getContext(), AboutActivity.class); 
		}
		else if(c.getPageType() == Category.PageType.TODAY_WORD_PAGE)
		{
			i = new Intent(adapter.getContext(), TodayWord.class); 
		}
		else
		{
			return;
		}
		
		// Reached by the sub-category, about, today-word and premium word-page paths.
		adapter.getContext().startActivity(i);
	}            
}

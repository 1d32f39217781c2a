/*
 * Backs a filterable list of Category rows. categories holds the full list and visibleCategories
 * the subset on screen; the filter replaces the subset, and getCount, getItem and getView all read
 * it. Each row shows a drawable, a title and a lock icon, and a tap on its card goes to
 * CategoryClickListener with the row's position in the visible list. RewardCallback handles a
 * completed rewarded ad: it stores the unlock and opens the category's word page.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import app.game.ConfigKeys;
import app.game.WordEntry;
import lorvivio.korean.R;

public class CategoryAdapter extends ArrayAdapter<String>
{	
    Context context;
    /**
     * categories is never reassigned here; visibleCategories starts as the same list and is
     * replaced by publishResults.
     */
    List<Category> categories;
    List<Category> visibleCategories;
    CategoryFilter filter;
    
    private class CategoryFilter extends Filter
    {
    		@Override
    		protected FilterResults performFiltering(CharSequence constraint) 
    		{
    			
    			FilterResults results = new FilterResults();
    			
    			// A null or empty query restores the full list.
    			if (constraint != null && constraint.length() > 0)
    			{
    				ArrayList<Category> tempList = new ArrayList<Category>();
    				for (Category category : categories)
    				{
    					String title = category.getTitle();
    					// A title matches if it contains the query, ignoring case. A second test
    					// replaces أ with ا in the title, so a query typed with ا also finds
    					// titles written with أ at that spot.
    					if (title.toLowerCase().contains(constraint.toString().toLowerCase()) || 
    					(title.contains("أ") && title.replace("أ", "ا").toLowerCase().contains(constraint.toString().toLowerCase())))
    					{
    						tempList.add(category);
    					}    					
    				}
    				
    				results.count = tempList.size();
    	            results.values = tempList;
    			}
    			else
    			{
    				// The full list object itself is published, so the unfiltered view shares
    				// categories.
    				results.count = categories.size();
    	            results.values = categories;
    			}
    			
    			return results;
    		}  
    		
    		@Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                visibleCategories= (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
    }
    
    /**
     * pCategories must be an ArrayList, because publishResults casts the list it receives, and an
     * empty query hands back this same list.
     */
    CategoryAdapter(Context c, String[] pTitles, List<Category> pCategories) 
    {
        super(c, R.layout.category, R.id.categoryTextView, pTitles);
        this.context = c;	
        this.categories =  pCategories;
        this.visibleCategories = pCategories;
        // Creates the filter now; the return value is not used.
        this.getFilter();
    }
    
    public Category getCategoryAt(int position)
    {
    		return visibleCategories.get(position);
    }

    @Override
    public String getItem(int i) 
    { 
    		// The title is read from the filtered list, not from the titles array passed to super,
    		// so items follow the filter.
    		return visibleCategories.get(i).getTitle(); 
    }

    /**
     * Ids are positions in the current visible list, so they change whenever the filter changes.
     */
    @Override
    public long getItemId(int i) { return i; }
    
    @Override
    public Filter getFilter()
    {
    		if (filter == null)
    		{
    			filter = new CategoryFilter();
    		}
    		
    		return filter;
    }
    
    @Override
    public int getCount() {
        // The count follows the filtered list; the titles array given to super has no effect on
        // it.
        return visibleCategories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View row = inflater.inflate(R.layout.category, parent, false);
    		ImageView categoryImage = row.findViewById(R.id.categoryImageView);    		
    		TextView categoryTitle = row.findViewById(R.id.categoryTextView);
    		ImageView lockIcon = row.findViewById(R.id.categoryLockImageView);
    		    		
    		Category c = visibleCategories.get(position);    		
    		    		
       		// The drawable is looked up by name at runtime; if no drawable has that name, the id
       		// is 0.
       		int resourceId = context.getResources().getIdentifier(
    				c.getImageName(),
        		    "drawable", context.getPackageName());    
       		categoryImage.setImageResource(resourceId);
        	categoryTitle.setText(c.getTitle());        	
        	// The lock icon shows only when the app is not premium, the category is locked, and no
        	// unlock is stored for its id. CategoryClickListener uses the same test to decide
        	// whether a tap asks for an ad.
        	if (!AppSettings.isPremium() && c.isLocked() && !MainActivity.preferences.isUnlocked(c.getId()))
        	{
        		lockIcon.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		lockIcon.setVisibility(View.GONE);
        	}
    
        CardView cardView = row.findViewById(R.id.cardView);
        // The listener gets the visible position and this row's lock icon, so a later reward can
        // hide that icon directly.
        cardView.setOnClickListener(new CategoryClickListener(this, position, lockIcon));
        
        return row;
    }	
    
    /**
     * Only onRewarded and onRewardedVideoAdClosed have bodies. onRewarded hides the row's lock
     * icon, stores the unlock and opens the category's word page; onRewardedVideoAdClosed requests
     * another ad.
     */
    class RewardCallback implements RewardedVideoAdListener 
	{
		 Category category;
		 ImageView lockIcon;
    	
    	RewardCallback(Category category, ImageView lockIcon)
    	{
    		this.category = category;
    		this.lockIcon = lockIcon;
    	}
    	  	
		@Override
		public void onRewarded(RewardItem reward) 
		{
			lockIcon.setVisibility(View.GONE);
			// A stored unlock makes the lock test in getView and CategoryClickListener pass on
			// later taps and redraws.
			MainActivity.preferences.unlock(category.getId());
			
			ArrayList<WordEntry> words = 
	        		MainActivity.wordsDb.getWordsByCategoryId(category.getId()); 
					       	       
			// switch to word page
	        Intent pageIntent = new Intent(getContext(), WordsPageActivity.class);	        
	        // Sends the same extras as an ordinary tap, minus the favourites flag, and starts the
	        // page without an interstitial.
	        pageIntent.putExtra("words", words);
	        pageIntent.putExtra("category", category.getTitle());
	        pageIntent.putExtra(ConfigKeys.lettersGameSupportedKey, MainActivity.wordsDb.lettersGameSupported);
	        getContext().startActivity(pageIntent);		
		}
		
		private void loadRewardedAd() 
		{
			String id = "ca-app-pub-3940256099942544/5224354917";
			MainActivity.rewardedVideoAd.loadAd(id, new AdRequest.Builder().build());			 
		}
		
		@Override
		public void onRewardedVideoAdLoaded() 
		{
		}
		
		@Override
		public void onRewardedVideoAdOpened() 
		{
		}
		
		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) 
		{
		}
		
		@Override
		public void onRewardedVideoAdClosed() 
		{
			// Requests the next ad once this one is closed, so isLoaded can be true again on a
			// later tap.
			loadRewardedAd();
		}
		
		@Override
		public void onRewardedVideoAdLeftApplication() 
		{
		}
		
		@Override
		public void onRewardedVideoStarted() 
		{
		}
		
		@Override
		public void onRewardedVideoCompleted() 
		{
		}
    }	
}

package lorvivio.learngerman;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Builds a RewardCallback bound to this category and its row's lock icon, passes it to
 * MainActivity.rewardedVideoAd, then closes the dialog.
 */
class WatchAdClickListener implements View.OnClickListener 
{
	Dialog dialog;
	Category category;
	CategoryClickListener outer;

	WatchAdClickListener(CategoryClickListener outer, 
								Category category, 
								Dialog dialog)
	{
		this.outer = outer;
		this.category = category;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) 
	{
		// RewardCallback is an inner class, so it needs the adapter instance to be created.
		RewardedVideoAdListener callback = outer.adapter.new RewardCallback(category, outer.lockIcon);

		MainActivity.rewardedVideoAd.setRewardedVideoAdListener(callback);
		MainActivity.rewardedVideoAd.show();
		dialog.dismiss();
	} 																		
}

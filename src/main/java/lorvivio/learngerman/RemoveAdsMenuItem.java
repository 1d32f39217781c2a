/*
 * Menu action whose apply opens the link in R.string.paid_app_link with a view intent, reading the
 * link from the caller's context on each call.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.game.NamedAction;
import lorvivio.korean.R;

/**
 * Menu action that opens the store page of the paid app, which has no ads.
 */
class RemoveAdsMenuItem extends NamedAction{
    public RemoveAdsMenuItem(String title){
        super(title);
    }

    @Override
    public void apply(Context context) {
        // Starting an activity from a non-activity context needs a new-task flag that this intent
        // lacks, so callers should pass an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.paid_app_link)));
        context.startActivity(intent);
    }
}

/*
 * Click handler for a word card's more button. It keeps the card's word, meaning and pronunciation
 * views, the preferences and the anchor button. On each click it inflates the word popup menu and
 * hands itself to a PopupMenuItemListener, which reads these fields when an item is picked.
 */
package app.game;

import android.content.Context;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import lorvivio.korean.R;

class MoreMenuClickListener implements View.OnClickListener {

    final Context context;

    final ImageButton button;
    final AppPreferences prefs;
    final TextView wordView;
    final TextView meaningView;
    final TextView pronunciationView;

    MoreMenuClickListener(Context context, ImageButton button, AppPreferences prefs, TextView wordView, TextView meaningView, TextView pronunciationView) {

        this.context = context;
        this.button = button;
        this.prefs = prefs;
        this.wordView = wordView;
        this.meaningView = meaningView;
        this.pronunciationView = pronunciationView;
    }


    @Override
    public void onClick(View v) {
        // A new popup is built on every click and anchored to the card's button, so it appears
        // next to the card that was tapped.
        PopupMenu popup = new PopupMenu(context, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.word_popup_menu, popup.getMenu());
        PopupMenu.OnMenuItemClickListener listener = new PopupMenuItemListener(this);

        popup.setOnMenuItemClickListener(listener);
        popup.show();


    }
}

/*
 * Click handler for the cancel button of the shared WordCards dialog; it only hides that dialog
 * and ignores its constructor argument.
 */
package app.game;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(PopupMenuItemListener listener) {

    }

    @Override
    public void onClick(View v) {
        // hide keeps the dialog object, so the ask-me handler can reuse it on the next show.
        WordCards.dialog.hide();


    }
}

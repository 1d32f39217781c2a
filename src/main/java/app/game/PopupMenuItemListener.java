/*
 * Acts on the three items of a word card's popup menu, using the views and preferences held by the
 * MoreMenuClickListener. Ask-me records the word with the current time and shows an info dialog
 * that is shared through WordCards.dialog. Share sends the word, its meaning and an app link as
 * plain text through a chooser. Report opens a mail chooser addressed to the contact email, with
 * the word, meaning and pronunciation filled in. Each handled item returns true to consume the
 * click.
 */
package app.game;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import lorvivio.korean.R;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {


    final MoreMenuClickListener moreMenu;

    PopupMenuItemListener(MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.askMe) {
            // The word is read from the card's text view at click time, so it matches what the
            // user sees.
            moreMenu.prefs.markAskMe(moreMenu.wordView.getText().toString());
            // The dialog is shared by the cards of one screen. A card of another screen builds it
            // anew, since a dialog can only show in the screen it was built for.
            if (WordCards.dialog == null || ((ContextWrapper) WordCards.dialog.getContext()).getBaseContext() != moreMenu.context) {

                WordCards.dialog = new Dialog(moreMenu.context);
                WordCards.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WordCards.dialog.setContentView(R.layout.info_dialog_layout);
                // With back and outside touches disabled, the cancel button wired below is the
                // only way to hide the dialog.
                WordCards.dialog.setCancelable(false);
                WordCards.dialog.setCanceledOnTouchOutside(false);
                WordCards.dialog.getWindow().setGravity(Gravity.CENTER);
                WordCards.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WordCards.dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this));
                TextView tv = (TextView) WordCards.dialog.findViewById(R.id.info);
                tv.setText("غدا سيظهر إشعار في أعلى الشاشة يسألك عن معنى الكلمة");

            }

            // Reached for both new and reused dialogs, so each ask-me tap shows it again after an
            // earlier hide.
            WordCards.dialog.show();

            return true;
        } else if (id == R.id.shareWord) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Built from the current text of the card's views, followed by the app name and link
            // from resources.
            String text = "معنى كلمة " + moreMenu.wordView.getText() + " هو " + moreMenu.meaningView.getText();
            text += "\n";
            text += "للمزيد من الكلمات من خلال تطبيق " + moreMenu.context.getString(R.string.app_name) + " على الرابط\n" + moreMenu.context.getString(R.string.applink);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, moreMenu.context.getString(R.string.sharingSubject) + moreMenu.context.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            moreMenu.context.startActivity(Intent.createChooser(sendIntent, moreMenu.context.getString(R.string.sharingChooserTitle)));
            return true;
        } else if (id == R.id.reportWord) {
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type makes the chooser offer mail apps.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{moreMenu.context.getString(R.string.contactEmail)});
            i.putExtra(Intent.EXTRA_SUBJECT, moreMenu.context.getString(R.string.reportWordContactSubject) + " " + moreMenu.context.getString(R.string.app_name));
            StringBuilder builder = new StringBuilder();
            builder.append("الكلمة هي: " + moreMenu.wordView.getText()).append("\n");
            builder.append("المعنى هو: " + moreMenu.meaningView.getText()).append("\n");
            builder.append("طريقة اللفظ هي: " + moreMenu.pronunciationView.getText()).append("\n");
            builder.append("الخطأ هو:");
            i.putExtra(Intent.EXTRA_TEXT, builder.toString());
            // When no app can take the intent, a short toast is shown instead of crashing.
            try {
                moreMenu.context.startActivity(Intent.createChooser(i, moreMenu.context.getResources().getString(R.string.chooserTitle)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(moreMenu.context,
                        moreMenu.context.getString(R.string.chooserProblem), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else
            return this.onMenuItemClick(item);
    }
}

/*
 * Builds word cards from WordEntry values and holds the info dialog that the popup menu listener
 * creates and DismissDialogListener hides. A card shows the trimmed word, meaning and optional
 * pronunciation. Its play button appears only when the entry's sound name resolves to a raw
 * resource, which is then loaded into the given pool. A favorite toggle is added except on today's
 * word, and the more button opens the popup menu. openVideo hands a video id to the YouTube app
 * and shows a toast when no app handles it.
 */
package app.game;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import lorvivio.korean.R;

public class WordCards {

    /**
     * Null until the first ask-me tap. It is rebuilt when a card from another screen asks for it,
     * since a dialog belongs to the context it was built with.
     */
    static Dialog dialog;

    public static CardView createWordCard(final Context context, final AppPreferences appPreferences, SoundEffectPool player, WordEntry entry, boolean isTodayWord) {
        // Inflated without a parent, so the caller must add the card to its container.
        CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.word_cardview, null);
        TextView tvWord = cardView.findViewById(R.id.wordTextView);
        TextView tvMeaning = cardView.findViewById(R.id.meaningTextView);
        TextView tvPronounce = cardView.findViewById(R.id.pronounceTextView);
        ImageButton ib = cardView.findViewById(R.id.playSoundImageView);

        final String word = entry.getWord();

        // A null word or meaning leaves the layout's default text in place.
        if (word != null)
            tvWord.setText(word.trim());
        String meaning = entry.getMeaning();
        if (meaning != null)
            tvMeaning.setText(meaning.trim());
        String pronunciation = entry.getPronunciation();
        // A null or empty pronunciation hides its view, so no blank line is left.
        if (pronunciation != null && !pronunciation.isEmpty())
            tvPronounce.setText(pronunciation.trim());
        else
            tvPronounce.setVisibility(View.GONE);

        String soundName = entry.getSoundName();


        if (soundName != null && !soundName.isEmpty()) {
            // getIdentifier returns 0 when no raw resource has that name. A sound name of "hello"
            // resolves only if res/raw holds a file with that name.
            int resourceId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            if (resourceId != 0) {
                // Each card loads its sound into the caller's pool, so cards sharing a pool keep
                // all their sounds loaded there.
                player.load(resourceId);
                PlaySoundClickListener clickListener = new PlaySoundClickListener(player);
                clickListener.setResourceId(resourceId);
                ib.setOnClickListener(clickListener);
            } else {

                ib.setVisibility(View.GONE);
            }


        } else
            ib.setVisibility(View.GONE);


        ImageButton likeButton = cardView.findViewById(R.id.likeUnlikeWordIB);
        if (isTodayWord)
            likeButton.setVisibility(View.GONE);
        else {
            // The heart icon reflects the stored state when the card is built.
            if (appPreferences.isFavorite(entry.getWord()))
                likeButton.setBackgroundResource(R.drawable.heart_on_icon);
            else
                likeButton.setBackgroundResource(R.drawable.heart_outline_icon);

            // The word is kept in the button's tag so the click handler can read it from the view.
            likeButton.setTag(entry.getWord());
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored state on every tap rather than a captured value. For a
                    // stored true, the icon becomes the outline, the removal toast shows and false
                    // is saved; the next tap reverses this.
                    boolean isFavorite = appPreferences.isFavorite((String) v.getTag());
                    if (isFavorite) {
                        v.setBackgroundResource(R.drawable.heart_outline_icon);
                        Toast.makeText(v.getContext(), "تم ازالة الكلمة من المفضلة", Toast.LENGTH_SHORT).show();
                    } else {
                        v.setBackgroundResource(R.drawable.heart_on_icon);
                        Toast.makeText(v.getContext(), "تم اضافة الكلمة الى المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    appPreferences.setFavorite((String) v.getTag(), !isFavorite);

                }
            });

        }
        ImageButton moreButton = cardView.findViewById(R.id.moreIB);

        moreButton.setOnClickListener(new MoreMenuClickListener(context, moreButton, appPreferences, tvWord, tvMeaning, tvPronounce));
        return cardView;
    }


    public static void openVideo(Context context, String videoId) {
        try {
            // Opens the vnd.youtube scheme directly; ActivityNotFoundException means no installed
            // app handles it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(context, "من فضلك قُم بتثبيت تطبيق اليوتيوب حتى تتمكن من مشاهدة الفيديو", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Plays one loaded sound from the shared pool. setResourceId must be called before clicks,
     * since the id stays 0 until then and the pool ignores ids it has not loaded.
     */
    static class PlaySoundClickListener implements View.OnClickListener {


        private SoundEffectPool soundPlayer;
        private int resourceId;
        private float rate;

        public PlaySoundClickListener(SoundEffectPool player) {
            this(player, 1);
        }

        /**
         * The rate goes straight to SoundPool.play; the one-argument constructor uses 1, which is
         * normal speed.
         */
        public PlaySoundClickListener(SoundEffectPool player, float rate) {
            this.soundPlayer = player;
            this.rate = rate;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public void onClick(View v) {

            soundPlayer.play(resourceId, rate);

        }


    }

}

/*
 * Feeds a words page list. Position 0 inflates the games row, showing the title and one button per
 * game, and every later position builds a word card through WordCards. Each game button starts its
 * activity with the full word list. Having too few words hides the games, and the letters flag
 * hides the write-letter button.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.game.AppPreferences;
import app.game.SoundEffectPool;
import app.game.WordCards;
import app.game.WordEntry;
import lorvivio.korean.R;

/**
 * Row 0 is the games row, headed by the page title; each later row is the card of one word.
 */
public class WordsAdapter extends ArrayAdapter<WordEntry>
{
    /**
     * The three-choice questions of the games need at least this many words.
     */
    static final int MIN_GAME_WORDS = 3;

    Context context;
    ArrayList<WordEntry> words;
    SoundEffectPool player;
    String title;
    boolean lettersGameSupported;

    WordsAdapter(Context c, ArrayList<WordEntry> pWords, SoundEffectPool pPlayer, String pTitle, boolean pLettersGameSupported) {
        super(c, R.layout.word_cardview, pWords);
        this.context = c;
        this.words = pWords;
        this.player = pPlayer;
        this.title = pTitle;
        this.lettersGameSupported = pLettersGameSupported;
    }

    @Override
    public int getCount() {
        // One more than the word count, for the games row; an empty list still yields 1, the games
        // row alone with its games hidden.
        return words.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 1 maps to words[0]; convertView is ignored, so each call builds a fresh card.
        if (position > 0)
            return WordCards.createWordCard(context, AppPreferences.getInstance(context), player, words.get(position - 1), false);

        View row = LayoutInflater.from(context).inflate(R.layout.games_row, parent, false);
        ((TextView) row.findViewById(R.id.gamesTitleTV)).setText(title);
        // With 2 words gamesLL is hidden, yet the buttons below are still bound.
        if (words.size() < MIN_GAME_WORDS)
            row.findViewById(R.id.gamesLL).setVisibility(View.GONE);
        bindGame(row, R.id.wordMeaningGameBtn, WordMeaningGame.class);
        bindGame(row, R.id.bannerGameBtn, BannerGame.class);
        bindGame(row, R.id.challengeBtn, ChallengeActivity.class);
        bindGame(row, R.id.voiceWriteGameBtn, VoiceWriteGame.class);
        bindGame(row, R.id.writeLetterGameBtn, WriteLetterGame.class);
        // Only the write-letter button depends on the flag; it stays bound and is merely hidden.
        if (!lettersGameSupported)
            row.findViewById(R.id.writeLetterGameBtn).setVisibility(View.GONE);
        return row;
    }

    /**
     * The button starts the game with this page's words in the "words" extra.
     */
    private void bindGame(View row, int buttonId, final Class<?> game) {
        row.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, game);
                // The adapter's own list goes in the extra, so the game gets this page's words in
                // their order.
                intent.putExtra("words", words);
                context.startActivity(intent);
            }
        });
    }
}

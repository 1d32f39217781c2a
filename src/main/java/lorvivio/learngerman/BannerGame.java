/*
 * Runs a matching game over the word list passed in the "words" extra. Each round fills three
 * rows, each with a word on the left and a meaning on the right, and one row is always a true
 * pair. Meanwhile a timer pushes the top rows down until the spacer below them has no height left,
 * which loses the game. A correct click adds 10 and starts a new round, a wrong click takes 5, and
 * a negative score loses; reaching level times 100 wins. Win and loss both add a result button
 * that resets the state and starts over.
 */
package lorvivio.learngerman;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import app.base.BaseActivity;
import app.game.WordEntry;

import lorvivio.korean.R;

public class BannerGame extends BaseActivity {
    /**
     * Left and right ids at the same index form one row.
     */
    int[] leftTextIds = new int[]{R.id.textViewT1, R.id.textViewT2, R.id.textViewT3};
    int[] rightTextIds = new int[]{R.id.textViewT5, R.id.textViewT6, R.id.textViewT7};
    int score = 0;
    ArrayList<WordEntry> words;
    boolean gameOver = false;
    Boolean soundMuted = false;
    Boolean won = false;
    /**
     * Correct-flagged clicks still needed before the round ends.
     */
    int remainingAnswers;
    int level = 1;
    /**
     * The running sink timer; each round stops the previous one before starting its own.
     */
    Runnable sinkRunnable;

    private void onCorrectClick(View view) {
        if (gameOver || won)
            return;

        TextView txt = (TextView) view;
        txt.setText("");
        // Clearing the text and the listener stops the same view from counting twice.
        view.setOnClickListener(null);
        remainingAnswers--;
        if (remainingAnswers == 0) {

            score += 10;
            showScore();

            // At level 1 the goal is 100 points, so at least ten rounds are needed, and more after
            // any wrong click.
            if (score >= level * 100) {
                winGame();
                return;
            }
            Toast toast = Toast.makeText(getApplicationContext(), "صحيح +10", Toast.LENGTH_SHORT);
            toast.show();

            // The toast is cancelled after 500 ms, shorter than its normal short duration.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 500);

            playSound(R.raw.correct);
            startRound();
        } else {
            playSound(R.raw.correct2);
        }

    }

    private void onWrongClick(View view) {
        if (gameOver || won)
            return;

        Toast toast = Toast.makeText(getApplicationContext(), "خطأ -5", Toast.LENGTH_SHORT);
        toast.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
        // Example: at 0 points, one wrong click gives -5, so the game is lost instead of the score
        // being shown.
        score -= 5;

        if (score >= 0) {
            showScore();
            playSound(R.raw.wrong);
        } else {
            loseGame();
        }

    }

    private void loseGame() {
        // Both the sink timer and a wrong click can reach here, and this guard keeps the loss from
        // running twice.
        if (gameOver)
            return;

        LinearLayout ll = findViewById(R.id.rootLinearLayout);
        ll.setBackgroundColor(Color.RED);

        Toast toast = Toast.makeText(getApplicationContext(), "خسرت الجولة", Toast.LENGTH_SHORT);
        toast.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);

        // Show the  result button

        //Make "try again" button visible
        gameOver = true;
        playSound(R.raw.gameover);
        showResultButton();
    }

    private void startRound() {
        final LinearLayout topLayout = findViewById(R.id.topLinearLayout);
        final LinearLayout bottomLayout = findViewById(R.id.bottomLinearLayout);
        final LinearLayout spaceLayout = findViewById(R.id.stam);
        // Resetting the padding lifts the rows back to the top at the start of each round.
        topLayout.setPadding(0, 0, 0, 0);
        bottomLayout.setPadding(0, 0, 0, 0);
        int numberOfCorrectAnswers = 1;
        // One correct click ends the round: both cells of the true pair carry correct, so clicking
        // either one finishes it.
        remainingAnswers = numberOfCorrectAnswers;
        Random rand = new Random();
        // nextInt(3) returns 0 to 2, so the correct pair lands in any of the three rows.
        int boxIndex1 = rand.nextInt(3);
        // The nextInt(words.size()) calls below throw on an empty list, so the game needs at least
        // one word.
        switch (boxIndex1) {
            case 0:
            case 1:
            case 2:

                //generate the correct match
                // The same index on both sides makes this row a true word–translation pair.
                int correctIndex = rand.nextInt(words.size());
                // put the correct match in a random position
                bindOption(leftTextIds[boxIndex1], words.get(correctIndex).getWord(), true);
                bindOption(rightTextIds[boxIndex1], words.get(correctIndex).getMeaning(), true);

                int boxIndex2;
                int boxIndex3;
                // Picks the two rows not used by the true pair, in ascending order.
                switch (boxIndex1) {
                    case 0:
                        boxIndex2 = 1;
                        boxIndex3 = 2;
                        break;
                    case 1:

                        boxIndex2 = 0;
                        boxIndex3 = 2;
                        break;
                    case 2:
                        boxIndex2 = 0;
                        boxIndex3 = 1;
                        break;
                    default:
                        boxIndex2 = 0;
                        boxIndex3 = 1;
                }

                //boxIndex2
                {
                    int index1 = rand.nextInt(words.size());
                    int index2 = rand.nextInt(words.size());
                    // Left and right draw separate random indices, so this row is a true pair only
                    // when they match; with five words that happens one time in five.
                    bindOption(leftTextIds[boxIndex2], words.get(index1).getWord(), index1 == index2);
                    bindOption(rightTextIds[boxIndex2], words.get(index2).getMeaning(), index1 == index2);
                }

                //boxIndex3
                {
                    int index1 = rand.nextInt(words.size());
                    int index2 = rand.nextInt(words.size());
                    // The roles of the two indices are swapped here, which gives the same odds as
                    // the row above.
                    bindOption(leftTextIds[boxIndex3], words.get(index2).getWord(), index1 == index2);
                    bindOption(rightTextIds[boxIndex3], words.get(index1).getMeaning(), index1 == index2);
                }

                break;

        }

        final int maxPadding = Math.round(bottomLayout.getY());
        //move the padding
        topLayout.removeCallbacks(sinkRunnable);
        sinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (won) {
                    return;
                }
                // The timer stops reposting itself once the game is won or over, and a spacer of
                // height zero ends the game as a loss.
                if (spaceLayout.getHeight() == 0) {
                    loseGame();
                } else if (!gameOver) {
                    // Each tick adds 10 pixels of top padding, one tick per second.
                    topLayout.setPadding(0, topLayout.getPaddingTop() + 10, 0, 0);
                    topLayout.postDelayed(this, 1000);
                }
            }
        };
        topLayout.postDelayed(sinkRunnable, 1000);
    }

    /**
     * Every call replaces the view's text, border and click listener, so a view cleared in the
     * previous round becomes clickable again.
     */
    private void bindOption(final int txtResourceId, String txtValue, final boolean correct) {
        TextView txt = findViewById(txtResourceId);
        txt.setText(txtValue);
        txt.setGravity(Gravity.CENTER);

        ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
        rectShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        rectShapeDrawable.getPaint().setColor(Color.BLACK);
        txt.setBackground(rectShapeDrawable);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (correct)
                    onCorrectClick(view);
                else
                    onWrongClick(view);
            }
        });


    }

    /**
     * Padding and row contents are reset by the startRound call that follows, not here.
     */
    void resetGame() {
        won = false;
        gameOver = false;
        score = 0;
        LinearLayout ll = findViewById(R.id.rootLinearLayout);
        ll.setBackgroundColor(Color.WHITE);
    }

    void playSound(int resId) {
        if (!soundMuted) {
            // A new player is created for every sound that plays, and released when it ends.
            MediaPlayer mp = MediaPlayer.create(this, resId);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    public void showResultButton() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The two flags are distinct bits, so adding them equals OR-ing them into CENTER.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;

        Button result = new Button(this);
        result.setText(won ? "أنهيت اللعبة بنجاح، أعد اللعب" : "أعد المحاولة");
        result.setBackgroundResource(won ? R.drawable.green_button : R.drawable.red_button);
        result.setTextAppearance(this, R.style.button_text);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout ll = findViewById(R.id.rootLinearLayout);
                // The result button was inserted at child index 1 of the root, so removing index 1
                // takes it out.
                ll.removeViewAt(1);
                resetGame();
                startRound();
            }
        });
        result.setGravity(Gravity.CENTER);
        result.setTextSize(36);
        LinearLayout ll = findViewById(R.id.rootLinearLayout);
        ll.addView(result, 1);
    }

    void showScore() {
        Toast.makeText(getApplicationContext(), "مجموع النقاط:" + score, Toast.LENGTH_SHORT).show();
    }

    /**
     * Setting won makes the sink timer return on its next tick, which stops it.
     */
    void winGame() {
        won = true;
        LinearLayout ll = findViewById(R.id.rootLinearLayout);
        ll.setBackgroundColor(Color.GREEN);
        playSound(R.raw.victory);
        showResultButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_page);

        AdView adView = findViewById(R.id.adView);
        if (AppSettings.isPremium()) {

            adView.setVisibility(View.GONE);
        } else {
// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading the banner ad.
            adView.loadAd(adRequest);
        }

        // The cast assumes the sender put an ArrayList of WordEntry under this key.
        words = (ArrayList<WordEntry>) getIntent().getSerializableExtra("words");
        startRound();
    }

}

/*
 * Runs a listen-and-spell round in which each question plays a word's sound and the player
 * rebuilds the correct word by tapping shuffled letter tiles. onCreate wires the views, the
 * reusable answer dialog and the buttons, loads questions from the "words" intent extra, and only
 * then calls showQuestion, which rebuilds both tile grids and their click listeners for the
 * question at questionIndex. Tile taps move nextLetterIndex through letterViews and change score,
 * and finishing the word calls showCorrectAnswer, whose dialog either advances to the next
 * question or finishes the activity. questionIndex, nextLetterIndex, answered and score are the
 * state all these handlers share.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lorvivio.korean.R;

public class VoiceWriteGame extends BaseGameActivity {

    ArrayList<Question> questions;
    /**
     * Hidden letter views of the current word in order, spaces included; a view is made visible
     * when its letter is tapped in turn.
     */
    List<TextView> letterViews;
    /**
     * Position in letterViews of the letter the next correct tap must match; reset to 0 by
     * showQuestion.
     */
    int nextLetterIndex;
    int questionIndex = 0; // index of the current question
    /**
     * Starts at 10, loses 5 per wrong tap but never drops below 0, and gains 10 per completed
     * word.
     */
    int score = 10;
    boolean answered = false; // true once the current word is completed
    /**
     * Set to false when AppSettings.isHebrew() is true, which right-aligns every row and reverses
     * the order of the word boxes.
     */
    boolean isLtr = true;

    String currentWord;//correct word, to compare with clicked letters

    LinearLayout wordBoxesLayout;
    LinearLayout lettersBoxesLayout;
    TextView resultView;

    AlphaAnimation fadeInAnimation;
    Dialog answerDialog;

  /**
   * Must run after questions, the layouts and isLtr are set, since it reads all of them; each call
   * discards the previous question's views and listeners.
   */
  private void showQuestion() {

        wordBoxesLayout.removeAllViews();
        lettersBoxesLayout.removeAllViews();
        answered = false;

        // A set, so every distinct lowercase character gets one tile even if it repeats in the
        // word; the same tile is simply tapped again for a repeated letter.
        HashSet<Character> letters = new HashSet<Character>();
        Question currentQuestion = questions.get(questionIndex);
        // Letters of every choice, wrong ones included, go into the tile pool, so wrong choices
        // supply distractor tiles; if several choices are correct, the last one becomes
        // currentWord.
        for (Answer answer : currentQuestion.getChoices()) {
            if (answer.isCorrect()) {
                currentWord = answer.getText();
            }

            for (int i = 0; i < answer.getText().length(); i++) {
                letters.add(Character.toLowerCase(answer.getText().charAt(i)));
            }

        }

        List<Character> shuffledLetters = new ArrayList<Character>();
        for (Character letter : letters) shuffledLetters.add(letter);

        // HashSet iteration order is not random, so the copy is shuffled to vary tile positions.
        Collections.shuffle(shuffledLetters);

        int currentRow = 0;
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        if (!isLtr)
            container.setGravity(Gravity.RIGHT);
        lettersBoxesLayout.addView(container);

        // Tiles wrap into a new horizontal row after every 7, so 10 distinct letters give rows of
        // 7 and 3.
        for (final Character letter : shuffledLetters) {

            //skip spaces
            if (letter == ' ') continue;

            currentRow++;
            final TextView charView = new TextView(this);
            charView.setText(letter.toString());
            charView.setPadding(0, 0, 10, 0);
            charView.setTextColor(getResources().getColor(R.color.mygold));
            charView.setTextSize(16);
            charView.setTag("char");

            final LinearLayout charBox = new LinearLayout(this);
            charBox.setBackgroundResource(R.drawable.button);
            charBox.setClickable(true);
            charBox.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(96, 96);
            param.setMargins(10, 0, 0, 10);
            charBox.setLayoutParams(param);
            charBox.addView(charView);

            charBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Ignores taps once the word is complete so the score and index cannot change
                    // behind the dialog.
                    if (answered) return;

                    TextView currentLetterView = charBox.findViewWithTag("char");
                    TextView matchLetterView = letterViews.get(nextLetterIndex);

                    // Both texts are lowercase strings of one character, so this compares the
                    // tapped letter with the expected one.
                    if (currentLetterView.getText().equals(matchLetterView.getText())) {
                        //correct letter

                        matchLetterView.setVisibility(View.VISIBLE);
                        nextLetterIndex++;

                        // For a 5-letter word, the fifth correct tap makes nextLetterIndex 5,
                        // equal to the size, which ends the word.
                        if (nextLetterIndex == letterViews.size()) {
                            //word completed
                            showCorrectAnswer();
                        } else {
                            //still a letter left
                            playSound(R.raw.correct_letter);

                            //skip a space letter
                            TextView nextLetterView = letterViews.get(nextLetterIndex);
                            // A space has no tile, so it is stepped over automatically; only one
                            // space is skipped per correct tap.
                            if (nextLetterView.getText().equals(" "))
                                nextLetterIndex++;
                        }

                    } else {
                        //wrong letter - negative score
                        playSound(R.raw.wrong);
                        // With a score of 10, two wrong taps give 0 and a third stays at 0 because
                        // of the floor below.
                        score -= 5;
                        if (score < 0) score = 0;
                        resultView.setText(String.valueOf(score));
                    }

                }
            });

            container.addView(charBox);

            // Same 7-per-row wrapping as the word boxes below, so both grids line up.
            if (currentRow >= 7) {
                //start new container line
                container = new LinearLayout(this);
                container.setOrientation(LinearLayout.HORIZONTAL);
                if (!isLtr)
                    container.setGravity(Gravity.RIGHT);
                lettersBoxesLayout.addView(container);

                currentRow = 0;
            }

        }


        //main word letters layout
        nextLetterIndex = 0;
        // Rebuilt together with nextLetterIndex so the tile listeners index into this question's
        // letters.
        letterViews = new ArrayList<TextView>();
        currentRow = 0;
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        if (!isLtr)
            container.setGravity(Gravity.RIGHT);
        wordBoxesLayout.addView(container);



        for (int i = 0; i < currentWord.length(); i++) {
            currentRow++;
            TextView letterView = new TextView(this);
            letterView.setPadding(0, 0, 10, 0);
            letterView.setTextColor(getResources().getColor(R.color.mygold));
            letterView.setTextSize(16);
            letterView.setText(String.valueOf(Character.toLowerCase(currentWord.charAt(i))));
            // Each box starts empty and shows its letter only after the matching tap.
            letterView.setVisibility(View.GONE);

            letterViews.add(letterView);

            LinearLayout letterBox = new LinearLayout(this);
            letterBox.setBackgroundResource(R.drawable.button);
            letterBox.setClickable(true);
            letterBox.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(96, 96);
            params.setMargins(10, 0, 0, 10);
            letterBox.setLayoutParams(params);
            letterBox.addView(letterView);

            container.addView(letterBox);

            // In right-to-left mode a full row is reversed before moving on, so the first letter
            // ends up rightmost.
            if (currentRow >= 7) {
                //start new container line
                if (!isLtr) {
                    //reverse the letter views
                    List<View> list = new ArrayList<View>();

                    for (int j = 0; j < container.getChildCount(); j++) {
                        list.add(container.getChildAt(j));
                    }
                    container.removeAllViews();
                    for (int j = list.size() - 1; j >= 0; j--) {
                        container.addView(list.get(j));
                    }
                }
                // When the last letter fills a row exactly, an empty row is still added and
                // currentRow is reset to 0, so the partial-row reversal below is skipped.
                container = new LinearLayout(this);
                container.setOrientation(LinearLayout.HORIZONTAL);
                if (!isLtr)
                    container.setGravity(Gravity.RIGHT);
                wordBoxesLayout.addView(container);
                currentRow = 0;

            }

        }

        // For a 9-letter word the first row of 7 is reversed in the loop, and the remaining 2
        // boxes (currentRow 2) are reversed here.
        if (!isLtr && currentRow != 0) {//last row is not full, need reverse it
            //reverse the letter views
            List<View> list = new ArrayList<View>();

            for (int j = 0; j < container.getChildCount(); j++) {
                list.add(container.getChildAt(j));
            }
            container.removeAllViews();
            for (int j = list.size() - 1; j >= 0; j--) {
                container.addView(list.get(j));
            }
        }


        //load the word's sound
      final int soundResourceId = getBaseContext().getResources().getIdentifier(currentQuestion.getTitle(), "raw", getBaseContext().getPackageName());
        soundPool.load(soundResourceId);

        // The listener is replaced for each question so the button always plays the current word.
        findViewById(R.id.playSoundImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                soundPool.play(soundResourceId, 1.0F);
            }
        });


        //delayed initial play
        final Handler handler = new Handler();
        // Plays the word once, 1000 ms after the question is built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPool.play(soundResourceId, 1.0F);
            }
        }, 1000);







    }


    /**
     * The answered check and flag stop the 10-point bonus and the dialog from being applied twice
     * for one word.
     */
    private synchronized void showCorrectAnswer() {

        if (answered) return;

        answered = true;
        playSound(R.raw.correct);

        score += 10;
        resultView.setText(String.valueOf(score));

        // When questionIndex equals the question count, a popup at the top of the screen shows the
        // score and hides the second result and separator fields.
        if (questionIndex == questions.size()) {

            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_window, null);
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);
            ((TextView) popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score));
            popupView.findViewById(R.id.popUpResultSepTV).setVisibility(View.INVISIBLE);
            popupView.findViewById(R.id.popUpResult2TV).setVisibility(View.INVISIBLE);

        } else {//pop up with next

            // The same dialog is reused for every message, so title colour, body text, button
            // label and button listener are all set again each time.
            TextView titleView = answerDialog.findViewById(R.id.title);
            titleView.setTextColor(getResources().getColor(R.color.mygreen));
            titleView.setText("إجابة صحيحة");

            ((TextView) answerDialog.findViewById(R.id.body)).setText("");

            LinearLayout nextLL = answerDialog.findViewById(R.id.nextLL);

            TextView bodyTV = answerDialog.findViewById(R.id.body);
            bodyTV.setGravity(Gravity.CENTER);
            String msg = currentWord;

            // On the last question, the body gets an extra line and the button closes the dialog
            // and finishes the activity instead of advancing.
            if (questionIndex == questions.size() - 1) {
                msg += "\nأنهيت المستوى!";

                TextView nextLLTV = nextLL.findViewById(R.id.nextLLTV);
                nextLLTV.setText("العودة");

                nextLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerDialog.dismiss();
                        finish();
                    }
                });

            } else {

                TextView nextLLTV = nextLL.findViewById(R.id.nextLLTV);
                nextLLTV.setText("السؤال التالي");

                nextLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hide keeps the dialog for reuse; the index is advanced before
                        // showQuestion reads it.
                        answerDialog.hide();
                        questionIndex++;
                        showQuestion();
                    }
                });
            }

            bodyTV.setText(msg);

            answerDialog.show();
        }


    }

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_voice_and_write);

        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));

        initServices(getApplicationContext());

        AdView mAdView = findViewById(R.id.adView);

        // Premium users get no ad; everyone else gets a banner request loaded into the view.
        if (AppSettings.isPremium())
            mAdView.setVisibility(View.GONE);
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // A fade from fully transparent to opaque over 1200 ms that keeps its final state once
        // done.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(1200);
        fadeInAnimation.setFillAfter(true);

        // Built once with no title bar, no cancel by back or outside touch, and a transparent
        // window background, so it can only be closed through its own controls.
        answerDialog = new Dialog(this);
        answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        answerDialog.setContentView(R.layout.answer_dialog_layout);
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);
        answerDialog.getWindow().setGravity(Gravity.CENTER);
        answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View cancelIcon = answerDialog.findViewById(R.id.cancel);

        // The cancel icon only hides the dialog; the question and the score stay as they are.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerDialog.hide();
            }
        });

        // Questions must be loaded before showQuestion() at the end of onCreate reads them.
        questions = QuestionFactory.buildSoundToWordQuestions(getBaseContext(), (ArrayList) getIntent().getSerializableExtra("words"));

        // Looked up before showQuestion runs at the end of this method, which clears and fills
        // these layouts.
        wordBoxesLayout = findViewById(R.id.wordBoxesLL);
        lettersBoxesLayout = findViewById(R.id.lettersBoxesLL);
        resultView = findViewById(R.id.resultTV);
        resultView.setText(String.valueOf(score));

        findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

      // Must be set before the call to showQuestion below, since it decides row gravity and box
      // order.
      isLtr = !AppSettings.isHebrew();

        // The next button advances only after the word is complete; on the last question it shows
        // a closing dialog instead, and before completion it shows a prompt whose button just
        // hides the dialog.
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View nextLL;

                if (answered) {
                    // The index is capped at the last question, so this path never moves past the
                    // end of the list.
                    if (questionIndex < questions.size() - 1) {
                        questionIndex++;
                        showQuestion();
                        return;
                    } else {
                        ((TextView) answerDialog.findViewById(R.id.title)).setText("");
                        ((TextView) answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
                        ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
                        nextLL = answerDialog.findViewById(R.id.nextLL);

                        // The listener is replaced here because an earlier call may have left one
                        // that advances to the next question.
                        nextLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                answerDialog.dismiss();
                                finish();
                            }
                        });

                        answerDialog.show();
                        return;
                    }
                }

                ((TextView) answerDialog.findViewById(R.id.title)).setText("");
                ((TextView) answerDialog.findViewById(R.id.body)).setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
                ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("متابعة");
                // Resets the shared button to only hide the dialog, overriding any advance or
                // finish listener set earlier.
                nextLL = answerDialog.findViewById(R.id.nextLL);

                nextLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerDialog.hide();
                    }
                });

                answerDialog.show();
            }
        });

        showQuestion();

    }

    @Override
    protected void onDestroy() {
        // The sounds are released and the hidden dialog closed before the activity is torn down.
        soundPool.release();
        answerDialog.dismiss();
        super.onDestroy();
    }


}

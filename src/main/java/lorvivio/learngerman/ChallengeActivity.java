/*
 * Runs a two-team quiz in which each team sees the same question with its own pair of answer
 * buttons. Questions come from QuestionFactory over the "words" extra, and both scores start at
 * 10. A wrong click costs that team 5 at once, while a correct click posts onAnswerCorrect 200 ms
 * later. The first such call for a question scores, and a second later the next question is shown,
 * with its boards hidden for one more second. After the last question, a popup shows both scores
 * and the buttons stop responding.
 */
package lorvivio.learngerman;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.game.WordEntry;

import lorvivio.korean.R;

public class ChallengeActivity extends BaseActivity {
    /**
     * Team 1's buttons for choices 0 and 1; the second pair below serves team 2.
     */
    Button firstAnswerA;
    Button firstAnswerB;
    Button secondAnswerA;
    Button secondAnswerB;
    TextView result1View;
    TextView result2View;
    ArrayList<Question> questions;
    /**
     * Team of the latest correct click on the current question, or 0 before any.
     */
    int selectedTeam=0;
    int questionIndex=0;
    int score1=10;
    int score2=10;
    /**
     * Set by the first onAnswerCorrect call for a question, so later delayed calls for that
     * question do nothing.
     */
    boolean answered=false;

    private void showQuestion() {
        // Both boards stay hidden until the post at the end of this method shows them a second
        // later.
        LinearLayout l1 = findViewById(R.id.boardLL1);
        l1.setVisibility(View.INVISIBLE);

        LinearLayout l2 = findViewById(R.id.boardLL2);
        l2.setVisibility(View.INVISIBLE);

        firstAnswerA.setOnClickListener(null);
        firstAnswerB.setOnClickListener(null);
        secondAnswerA.setOnClickListener(null);
        secondAnswerB.setOnClickListener(null);
        result1View.setBackgroundColor(Color.TRANSPARENT);
        result2View.setBackgroundColor(Color.TRANSPARENT);
        // Reset for each question so a team choice or answer from the previous question cannot
        // carry over.
        selectedTeam=0;
        answered=false;
        final Question question = questions.get(questionIndex);
        ((TextView)findViewById(R.id.question1TV)).setText(question.getTitle());
        ((TextView)findViewById(R.id.question2TV)).setText(question.getTitle());

        // Choices 0 and 1 are read from every question, so each must have at least two.
        firstAnswerA.setText(question.getChoices().get(0).getText());
        firstAnswerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getChoices().get(0).correct)
                {
                    selectedTeam=1;
                    // The 200 ms delay gives the other team time to click a correct answer too,
                    // which changes selectedTeam before scoring.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAnswerCorrect(1);
                        }
                    }, 200);

                }
                else
                    onAnswerWrong(1);
            }
        });

        firstAnswerB.setText(question.getChoices().get(1).getText());
        firstAnswerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getChoices().get(1).correct)
                {
                    selectedTeam=1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAnswerCorrect(1);
                        }
                    }, 200);

                }
                else
                    onAnswerWrong(1);
            }
        });

        secondAnswerA.setText(question.getChoices().get(0).getText());
        secondAnswerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getChoices().get(0).correct)
                {
                    selectedTeam=2;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAnswerCorrect(2);
                        }
                    }, 200);
                }
                else
                    onAnswerWrong(2);
            }
        });

        secondAnswerB.setText(question.getChoices().get(1).getText());
        secondAnswerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getChoices().get(1).correct)
                {
                    selectedTeam=2;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAnswerCorrect(2);
                        }
                    }, 200);
                }
                else
                    onAnswerWrong(2);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout l1 = findViewById(R.id.boardLL1);
                l1.setVisibility(View.VISIBLE);

                LinearLayout l2 = findViewById(R.id.boardLL2);
                l2.setVisibility(View.VISIBLE);

            }
        }, 1000);
    }

    /**
     * Scores only the team that made the latest correct click; otherwise both teams gain 10.
     */
    synchronized private void onAnswerCorrect(int teamId)
    {
        if (answered)
            return;

        answered=true;
        playSound(R.raw.correct);
        // Example: team 1 clicks correct, setting selectedTeam to 1, then team 2 clicks correct
        // within 200 ms, setting it to 2. The call for team 1 then finds 1 not equal to 2, so both
        // teams gain 10, and the call for team 2 returns because answered is set.
        if(teamId==selectedTeam)
        {
            if(teamId==1)
            {
                score1 +=10;
                result1View.setText(String.valueOf(score1));
                result1View.setBackgroundColor(Color.GREEN);
            }
            else
            {
                score2 +=10;
                result2View.setText(String.valueOf(score2));
                result2View.setBackgroundColor(Color.GREEN);
            }
        }
        else
        {
            score1 +=10;
            result1View.setText(String.valueOf(score1));
            result1View.setBackgroundColor(Color.GREEN);

            score2 +=10;
            result2View.setText(String.valueOf(score2));
            result2View.setBackgroundColor(Color.GREEN);
        }
        // The index only advances on a correct answer, so a question stays on screen until some
        // team answers it.
        questionIndex++;

        if(questionIndex==questions.size())
        {
            // The popup layout is inflated with no parent, and its score fields are filled after
            // it is shown.
            LayoutInflater layoutInflater  = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_window, null);
            // create the popup window
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
             final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

            // The popup is anchored at the top of the root view.
            popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);


            ((TextView)popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score1));
            ((TextView)popupView.findViewById(R.id.popUpResult2TV)).setText(String.valueOf(score2));

            // The game is over, so the answer buttons stop scoring.
            firstAnswerA.setOnClickListener(null);
            firstAnswerB.setOnClickListener(null);
            secondAnswerA.setOnClickListener(null);
            secondAnswerB.setOnClickListener(null);

            return;
        }
            // The next question appears one second after the score change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showQuestion();
                }
            }, 1000);
    }

    private void onAnswerWrong(int teamId)
    {
        // There is no answered check here: each wrong click costs its team 5 points even after the
        // question is decided, and scores can fall below zero.
        playSound(R.raw.wrong);

        if(teamId==1)
        {
            score1 -=5;
            result1View.setText(String.valueOf(score1));
            result1View.setBackgroundColor(Color.RED);

        }
        else {
            score2 -= 5;
            result2View.setText(String.valueOf(score2));
            result2View.setBackgroundColor(Color.RED);
        }
    }
    /**
     * Plays every sound with no mute check, on a new player that is released when it finishes.
     */
    void playSound(int resId) {
            MediaPlayer mp = MediaPlayer.create(this, resId);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        AdView adView = findViewById(R.id.adViewInChallenge);
        if (AppSettings.isPremium()) {

            adView.setVisibility(View.GONE);
        } else {
// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading the banner ad.
            adView.loadAd(adRequest);
        }


        ArrayList<WordEntry> words = (ArrayList<WordEntry>) getIntent().getSerializableExtra("words");

        // showQuestion reads questions.get(0) at once, so this list must not be empty.
        questions = QuestionFactory.buildQuestions(words, 2);

        firstAnswerA= findViewById(R.id.answer1_1);
        firstAnswerB= findViewById(R.id.answer1_2);
        secondAnswerA= findViewById(R.id.answer2_1);
        secondAnswerB= findViewById(R.id.answer2_2);
        result1View= findViewById(R.id.result1TV);
        result2View= findViewById(R.id.result2TV);
        // Both starting scores of 10 are shown before the first question appears.
        result1View.setText(String.valueOf(score1));
        result2View.setText(String.valueOf(score2));
        showQuestion();
    }
}

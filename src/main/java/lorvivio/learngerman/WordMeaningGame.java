/*
 * Runs a three-choice word-meaning quiz, one question at a time, over the questions that onCreate
 * builds from the "words" extra, with questionIndex marking the current one. showQuestion fills
 * the title and the three answer slots and rebinds every button listener for that question. A
 * click on a slot calls onCorrectAnswer or onWrongAnswer, which set answered, change the score and
 * show the shared answerDialog. The dialog's next button advances questionIndex and calls
 * showQuestion again, as does the screen's next button once the question is answered. On the last
 * question both lead to a finish message that closes the screen.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorvivio.korean.R;

public class WordMeaningGame extends BaseGameActivity
{
	TextView answer1View, answer2View, answer3View, resultView;
	/**
	 * correctLayout is the slot that holds the current question's correct choice; showQuestion
	 * sets it, and a wrong click paints it green.
	 */
	LinearLayout answer1Layout, answer2Layout, answer3Layout, correctLayout;
	String correctAnswer;
	ArrayList<Question> questions;
	Dialog answerDialog;
	int questionIndex = 0;
	/**
	 * Starting score: each correct answer adds 10 and each wrong one takes 5, so a correct answer
	 * then a wrong one gives 10, 20, 15. Nothing keeps the score from going below zero.
	 */
	int score = 10;
	//set once the current question has been answered, so further answer clicks are ignored
	boolean answered = false;
	AlphaAnimation fadeAnimation;

	/**
	 * Shows questions.get(questionIndex) and replaces all listeners, so each listener captures the
	 * current question. questionIndex must be a valid index, and the question needs at least three
	 * choices because indexes 0 to 2 are read.
	 */
	private void showQuestion()
	{
		//reset the answer backgrounds for the new question
		answer1Layout.setBackgroundResource(R.drawable.button);
		answer2Layout.setBackgroundResource(R.drawable.button);
		answer3Layout.setBackgroundResource(R.drawable.button);
		findViewById(R.id.questionBodyTV).startAnimation(fadeAnimation);
		answered = false;
		// Clears any background left on the score view from the previous question.
		resultView.setBackgroundColor(Color.TRANSPARENT);
		final Question question = questions.get(questionIndex);
		((TextView)findViewById(R.id.questionBodyTV)).setText(question.getTitle());
		findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Before an answer, the next button only shows a notice in answerDialog. After an
				// answer it moves on, or, on the last question, shows the finish message, whose
				// button closes the screen.
				if(answered)
				{
					// With 5 questions, indexes 0 to 3 move on and index 4 takes the finish
					// branch.
					if(questionIndex < questions.size()-1)
					{
						questionIndex++;
						showQuestion();
					}
					else
					{
						((TextView)answerDialog.findViewById(R.id.title)).setText("");
						((TextView)answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
						((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
						// The dialog's button is rebound each time the dialog is shown, because
						// the same dialog serves notices, results and the finish message.
						answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								answerDialog.dismiss();
								finish();
							}
						});
						answerDialog.show();
					}
				}
				else
				{
					((TextView)answerDialog.findViewById(R.id.title)).setText("");
					((TextView)answerDialog.findViewById(R.id.body)).setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
					((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("متابعة");
					answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// hide rather than dismiss keeps the single dialog alive for later
							// questions.
							answerDialog.hide();
						}
					});
					answerDialog.show();
				}
			}
		});

		// Shares the question word and all three choices as plain text through the system chooser,
		// with the app name and link taken from resources. It does not say which choice is
		// correct.
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				Context context = v.getContext();
				sharingIntent.setType("text/plain");
				String shareBody = "ما معنى كلمة "+question.getTitle() + "؟\n";
				shareBody += "- " + question.getChoices().get(0).getText() + "\n";
				shareBody += "- " + question.getChoices().get(1).getText() + "\n";
				shareBody += "- " + question.getChoices().get(2).getText() + "\n";
				shareBody += "\n";
				shareBody += "للمزيد من الأسئلة من خلال تطبيق " + context.getString(R.string.app_name) + " على الرابط" + context.getString(R.string.applink);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ما معنى الكلمة التالية");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.sharingChooserTitle)));
			}
		});


		//the answer1View
		answer1View.setText(question.getChoices().get(0).getText().trim());

		// A slot that holds the correct choice records its text and layout here. If more than one
		// choice is marked correct, the last one checked wins.
		if(question.getChoices().get(0).correct)
		{
			correctAnswer = question.getChoices().get(0).getText();
			correctLayout = answer1Layout;
		}
		answer1Layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{
				// Ignores clicks once the question is answered, so the score changes only once per
				// question.
				if(answered)
					return;
				if(question.getChoices().get(0).correct)
				{					
					clickedView.setBackgroundResource(R.drawable.rounded_corner_green);
					onCorrectAnswer();
				}
				else
				{
					clickedView.setBackgroundResource(R.drawable.rounded_corner_red);
					// On a wrong click the chosen slot turns red and the correct slot turns green,
					// so the user sees both.
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					onWrongAnswer();
				}
			}
		});
		
		//the answer2View
		answer2View.setText(question.getChoices().get(1).getText().trim());

		if(question.getChoices().get(1).correct)
		{
			correctAnswer = question.getChoices().get(1).getText();
			correctLayout = answer2Layout;
		} 
		answer2Layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{
				if(answered)
					return;
				if(question.getChoices().get(1).correct)
				{
					clickedView.setBackgroundResource(R.drawable.rounded_corner_green);

					onCorrectAnswer();
				}
				else
				{
					clickedView.setBackgroundResource(R.drawable.rounded_corner_red);
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					
					onWrongAnswer();
				}
			}
		});
		

		//the answer3View
		answer3View.setText(question.getChoices().get(2).getText().trim());
		
		if(question.getChoices().get(2).correct)
		{
			correctAnswer = question.getChoices().get(2).getText();
			correctLayout = answer3Layout;
		}
		answer3Layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{
				if(answered)
					return;
				if(question.getChoices().get(2).correct)
				{
					clickedView.setBackgroundResource(R.drawable.rounded_corner_green);
					onCorrectAnswer();
				}
				else
				{
					clickedView.setBackgroundResource(R.drawable.rounded_corner_red);
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					onWrongAnswer();
				}
			}
		});
	}

	/**
	 * Guarded by answered, so a second call for the same question returns without touching the
	 * score. The flag is set before the sound, score or dialog change.
	 */
	private synchronized void onCorrectAnswer()
	{
		if(answered)
			return;
		answered = true;
		playSound(R.raw.correct_05);
		score += 10;
		resultView.setText(String.valueOf(score));
		if(questionIndex == questions.size())
		{
			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);  
			View popupView = layoutInflater.inflate(R.layout.popup_window, null);
			PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);
			((TextView)popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score));
			popupView.findViewById(R.id.popUpResultSepTV).setVisibility(View.INVISIBLE);
			popupView.findViewById(R.id.popUpResult2TV).setVisibility(View.INVISIBLE);
		}
		else
		{
			TextView title = answerDialog.findViewById(R.id.title);
			title.setTextColor(getResources().getColor(R.color.mygreen));
			title.setText("إجابة صحيحة");
			((TextView)answerDialog.findViewById(R.id.body)).setText("");
			LinearLayout nextLL = answerDialog.findViewById(R.id.nextLL);
			// On the last question the dialog's button finishes the screen. Otherwise it hides the
			// dialog, moves to the next index and redraws.
			if(questionIndex == questions.size() - 1)//if there is no next q, then change nextTxt to "العودة"
			{
				((TextView)answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
				((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
				nextLL.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						answerDialog.dismiss();
						finish();
					}
				});	
			}
			else
			{
				((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
				nextLL.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						answerDialog.hide();
						// The index only goes up here, in onWrongAnswer or through the screen's
						// next button, and each time showQuestion follows.
						questionIndex++;
						showQuestion();
					}
				});
			}
			answerDialog.show();
		}
	}
	
	/**
	 * Relies on the slot listeners' answered check. It sets answered so later clicks are ignored,
	 * takes 5 points and shows the correct answer that showQuestion recorded.
	 */
	private void onWrongAnswer()
	{
		answered = true;
		playSound(R.raw.wrong_ans);
		score -= 5;
		resultView.setText(String.valueOf(score));
		TextView title = answerDialog.findViewById(R.id.title);
		title.setText("إجابة خاطئة");
		title.setTextColor(getResources().getColor(R.color.myred));
		TextView body = answerDialog.findViewById(R.id.body);
		// correctAnswer holds the correct choice's text without the trim that the slot display
		// uses.
		String msg = "الإجابة الصحيحة هي:\n"+correctAnswer;
		LinearLayout nextLL = answerDialog.findViewById(R.id.nextLL);
		if(questionIndex == questions.size() - 1)//if there is no next q, then change nextTxt to "العودة"
		{
			msg += "\n";
			msg += "أنهيت المستوى!";
			((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
			nextLL.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					answerDialog.dismiss();
					finish();
				}
			});	
			
		}
		else
		{
			((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
			nextLL.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					answerDialog.hide();
					questionIndex++;
					showQuestion();
				}
			});
		}
		body.setText(msg);
		answerDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_meaning);
		setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
		initServices(getApplicationContext());
		final AdView adView = this.findViewById(R.id.adView);
		if(AppSettings.isPremium())
		    adView.setVisibility(View.GONE);
		else
            adView.loadAd(new AdRequest.Builder().build());
		
		// Fades the question text in from fully transparent to opaque over 1200 ms each time a
		// question is shown; fillAfter keeps it opaque once the animation ends.
		fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
	    fadeAnimation.setDuration(1200);
	    fadeAnimation.setFillAfter(true);
		
		// One dialog is built here and reused for every notice and result. It cannot be cancelled
		// by the back key or an outside touch, so only its own buttons close it.
		answerDialog = new Dialog(this);
		answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		answerDialog.setContentView(R.layout.answer_dialog_layout);
		answerDialog.setCancelable(false);
		answerDialog.setCanceledOnTouchOutside(false);
		answerDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		answerDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				answerDialog.hide();
			}
		});
		// The questions, views and dialog must all be ready before showQuestion runs at the end of
		// this method.
		questions = QuestionFactory.buildQuestions((ArrayList)this.getIntent().getSerializableExtra("words"), 3);
		this.answer1View = findViewById(R.id.answer1);
		this.answer2View = findViewById(R.id.answer2);
		this.answer3View = findViewById(R.id.answer3);
		this.answer1Layout = findViewById(R.id.ans1LL);
		this.answer2Layout = findViewById(R.id.ans2LL);
		this.answer3Layout = findViewById(R.id.ans3LL);
		resultView = findViewById(R.id.resultTV);
		resultView.setText(String.valueOf(score));
		findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		showQuestion();
	}

	@Override
	protected void onDestroy() {
		// The dialog is only hidden between questions, so it is closed with the screen.
		answerDialog.dismiss();
		super.onDestroy();
	}
}

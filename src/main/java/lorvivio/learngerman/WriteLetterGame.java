/*
 * Runs a letter-tracing exercise. Each letter sets the tile background, puts a tracing image over
 * it and puts a DrawingView on top for the user's strokes. After layout, loadLetter scans the
 * rendered tile and queues every strongly red pixel. checkCompletion then rereads the tile and
 * drops queued pixels that are no longer red; once none remain, it plays a sound, advances
 * letterIndex and shows the answer dialog. All of this state lives in static fields shared by the
 * activity and its static methods.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.Queue;

import app.game.DrawingView;
import lorvivio.korean.R;

public class WriteLetterGame extends BaseGameActivity 
{
	/**
	 * The running activity, which the static methods use for sounds, the dialog and finish.
	 */
	static WriteLetterGame instance;
	static DrawingView drawView;
	static RelativeLayout tileLayout;
	/**
	 * Coordinates of red pixels in row order, top row first, filled by the layout listener in
	 * loadLetter.
	 */
	static Queue<Point>pixelQueue;
	/**
	 * False until the current letter's pixels are scanned; checkCompletion does nothing while it
	 * is false.
	 */
	static boolean pixelsLoaded;
	static Bitmap cachedBitmap;
	/**
	 * Index into both image arrays; reaching letterImages.length means the last letter is done.
	 */
	static int letterIndex;
	/**
	 * letterImages and traceImages must keep the same length and order, because one index picks
	 * both the background and the tracing image.
	 */
	static int[] letterImages = {
			R.drawable.capital_a, 
			R.drawable.small_a, 
			R.drawable.capital_b, 
			R.drawable.small_b, 
			R.drawable.capital_c, 
			R.drawable.small_c, 
			R.drawable.capital_c_with_cedilla, 
			R.drawable.small_c_with_cedilla, 
			R.drawable.capital_d, 
			R.drawable.small_d, 
			R.drawable.capital_e, 
			R.drawable.small_e, 
			R.drawable.capital_f, 
			R.drawable.small_f, 
			R.drawable.capital_g, 
			R.drawable.small_g, 
			R.drawable.capital_g_with_breve, 
			R.drawable.small_g_with_breve, 
			R.drawable.capital_h, 
			R.drawable.small_h, 
			R.drawable.capital_i_without_dote, 
			R.drawable.small_i_without_dot, 
			R.drawable.capital_i_with_dot, 
			R.drawable.small_i_with_dot, 
			R.drawable.capital_j, 
			R.drawable.small_j, 
			R.drawable.capital_k, 
			R.drawable.small_k, 
			R.drawable.capital_l, 
			R.drawable.small_l, 
			R.drawable.capital_m, 
			R.drawable.small_m, 
			R.drawable.capital_n, 
			R.drawable.small_n, 
			R.drawable.capital_o, 
			R.drawable.small_o, 
			R.drawable.capital_o_with_dots, 
			R.drawable.small_o_with_dots, 
			R.drawable.capital_p, 
			R.drawable.small_p, 		
			R.drawable.capital_s, 
			R.drawable.small_s, 
			R.drawable.capital_s_with_cedilla, 
			R.drawable.small_s_with_cedilla, 
			R.drawable.capital_t, 
			R.drawable.small_t, 
			R.drawable.capital_u, 
			R.drawable.small_u, 
			R.drawable.capital_u_with_dots, 
			R.drawable.small_u_with_dots, 
			R.drawable.capital_v, 
			R.drawable.small_v, 
			R.drawable.capital_y, 
			R.drawable.small_y, 
			R.drawable.capital_z, 
			R.drawable.small_z
		};
	static int[] traceImages = {
			R.drawable.capital_a_t, 
			R.drawable.small_a_t, 
			R.drawable.capital_b_t, 
			R.drawable.small_b_t, 
			R.drawable.capital_c_t, 
			R.drawable.small_c_t, 
			R.drawable.capital_c_with_cedilla_t, 
			R.drawable.small_c_with_cedilla_t, 
			R.drawable.capital_d_t, 
			R.drawable.small_d_t, 
			R.drawable.capital_e_t, 
			R.drawable.small_e_t, 
			R.drawable.capital_f_t, 
			R.drawable.small_f_t, 
			R.drawable.capital_g_t, 
			R.drawable.small_g_t, 
			R.drawable.capital_g_with_breve_t, 
			R.drawable.small_g_with_breve_t, 
			R.drawable.capital_h_t, 
			R.drawable.small_h_t, 
			R.drawable.capital_i_without_dote_t, 
			R.drawable.small_i_without_dot_t, 
			R.drawable.capital_i_with_dot_t, 
			R.drawable.small_i_with_dot_t, 
			R.drawable.capital_j_t, 
			R.drawable.small_j_t, 
			R.drawable.capital_k_t, 
			R.drawable.small_k_t, 
			R.drawable.capital_l_t, 
			R.drawable.small_l_t, 
			R.drawable.capital_m_t, 
			R.drawable.small_m_t, 
			R.drawable.capital_n_t, 
			R.drawable.small_n_t, 
			R.drawable.capital_o_t, 
			R.drawable.small_o_t, 
			R.drawable.capital_o_with_dots_t, 
			R.drawable.small_o_with_dots_t, 
			R.drawable.capital_p_t, 
			R.drawable.small_p_t, 		
			R.drawable.capital_s_t, 
			R.drawable.small_s_t, 
			R.drawable.capital_s_with_cedilla_t, 
			R.drawable.small_s_with_cedilla_t, 
			R.drawable.capital_t_t, 
			R.drawable.small_t_t, 
			R.drawable.capital_u_t, 
			R.drawable.small_u_t, 
			R.drawable.capital_u_with_dots_t, 
			R.drawable.small_u_with_dots_t, 
			R.drawable.capital_v_t, 
			R.drawable.small_v_t, 
			R.drawable.capital_y_t, 
			R.drawable.small_y_t, 
			R.drawable.capital_z_t, 
			R.drawable.small_z_t
		};
	/**
	 * Created once in onCreate and reused for every letter; between letters it is hidden, not
	 * dismissed.
	 */
	public Dialog answerDialog;

	public static void checkCompletion()
	{
		if (pixelsLoaded)
		{
			// Renders the tile, with the user's strokes, into a bitmap whose pixels are compared
			// with the queued points.
			tileLayout.setDrawingCacheEnabled(true);
			tileLayout.buildDrawingCache();

			Bitmap bitmap = tileLayout.getDrawingCache();

			// drop target pixels that are no longer red (already traced)
			while (!pixelQueue.isEmpty())
			{
				Point p = pixelQueue.peek();
				// Only the front of the queue is tested, and the loop stops at the first pixel
				// that is still red. So if the top-left red pixel is untraced, no pixel behind it
				// is removed, even if it is already covered.
				if (isRedPixel(bitmap.getPixel(p.x, p.y)))
				{
					break;
				}
				else
				{
					pixelQueue.poll();
				}				
			}
			if (pixelQueue.isEmpty())
			{
				// Stops further checks until loadLetter has read the next letter's pixels.
				pixelsLoaded = false;
				instance.playSound(R.raw.correct_05);
				// letterIndex is raised before the button is set up, so the test below asks
				// whether another letter exists. With 56 entries, finishing index 55 makes it 56,
				// and the dialog offers the way back instead.
				letterIndex++;
				LinearLayout answerDialogLl = instance.answerDialog.findViewById(R.id.nextLL);
				OnClickListener onClickListener;
				if (letterIndex < letterImages.length)
				{
					((TextView)answerDialogLl.findViewById(R.id.nextLLTV)).setText("الحرف التالي");
					onClickListener = 					
							new OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{	
									instance.answerDialog.hide();										
									// Hides the dialog and rebuilds the tile for the new index.
									loadLetter(instance);
								}
							};
				}
				else
				{
					((TextView)answerDialogLl.findViewById(R.id.nextLLTV)).setText("العودة");
					onClickListener = 					
							new OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{	
									instance.answerDialog.dismiss();
									// After the last letter the button closes both the dialog and
									// the screen.
									instance.finish();
								}
							};
				}
				answerDialogLl.setOnClickListener(onClickListener);
				instance.answerDialog.show();
			}

		}
	}

	private static boolean isRedPixel(int pixel)
	{
		int redValue = Color.red(pixel);
		int greenValue = Color.green(pixel);
		int blueValue = Color.blue(pixel);

		// A pixel counts as red only when red is above 240 and green and blue are each below 50.
		// For example, (255, 30, 30) counts and (230, 0, 0) does not.
		return (redValue > 240) && (greenValue < 50) && (blueValue < 50);
	}

	public static void loadLetter(Context context)
	{
		// Clears the previous letter's tracer and drawing view before the new ones are added.
		tileLayout.removeAllViews();

		pixelQueue = new LinkedList<Point>();
		// Reset so checkCompletion ignores the tile until the new scan has finished.
		pixelsLoaded = false;			

		// Children draw in the order added, so the drawing view added last is drawn above the
		// tracer and its strokes cover the trace.
		tileLayout.setBackgroundResource(letterImages[letterIndex]);
		// A new DrawingView is made for each letter, so strokes from the previous letter do not
		// carry over.
		drawView = new DrawingView(context);
		ImageView tracer = new ImageView(context);
		tracer.setImageResource(traceImages[letterIndex]);

		tracer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The scan waits for layout, because until then the tracer has no measured size and the
		// tile cannot be rendered.
		OnGlobalLayoutListener layoutListener = 
				new OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				// Removed first so the scan runs once per letter and not on every later layout
				// pass.
				tracer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Retrieve height fo tracer
				int h = tracer.getMeasuredHeight();
				int w = tracer.getMeasuredWidth();
				// The drawing view is sized to the tracer's measured width and height.
				drawView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

				tileLayout.setDrawingCacheEnabled(true);
				tileLayout.buildDrawingCache();

				// The tile as rendered at this moment, background and tracer included, before any
				// strokes exist.
				cachedBitmap = tileLayout.getDrawingCache();

				// Rows form the outer loop and columns the inner one, so the queue runs top to
				// bottom, then left to right. checkCompletion consumes it in that same order.
				for(int ypos=0; ypos < cachedBitmap.getHeight(); ypos++)
				{
					for(int xpos=0; xpos < cachedBitmap.getWidth(); xpos++)
					{
						if (isRedPixel(cachedBitmap.getPixel(xpos, ypos)))
						{
							pixelQueue.add(new Point(xpos, ypos));
						}
					}
				}
				// Set only after the queue is complete, so checkCompletion never works from a
				// partial list.
				pixelsLoaded = true;
			}

		};


		// Register the observer
		tracer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		tileLayout.addView(tracer);
		tileLayout.addView(drawView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_letter);
		// This mute button and playSound share the state kept in AppPreferences.
		setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
		// Must run before any letter can be finished, because checkCompletion calls playSound.
		initServices(getApplicationContext());
		
		AdView mAdView = findViewById(R.id.adView);
		// Premium users get no banner; everyone else gets a banner ad request.
		if (AppSettings.isPremium())
		{			
			mAdView.setVisibility(View.GONE);
		}		
		else
		{			
			mAdView.loadAd(new AdRequest.Builder().build());
		}
		
		findViewById(R.id.scoreLL).setVisibility(View.INVISIBLE);
		answerDialog = new Dialog(this);
		answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		answerDialog.setContentView(R.layout.answer_dialog_layout);
		answerDialog.setCancelable(false);
		answerDialog.setCanceledOnTouchOutside(false);
		answerDialog.getWindow().setGravity(Gravity.CENTER);
		answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Cancel only hides the dialog. Because pixelsLoaded is then false, the finished letter
		// stays on screen and no further checks pass.
		answerDialog.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener()
				{	
					@Override
					public void onClick(View v) {
						answerDialog.hide();
					}
				});
		TextView titleTV = answerDialog.findViewById(R.id.title);
		titleTV.setTextColor(getResources().getColor(R.color.mygreen));
		titleTV.setText("أحسنت!");
		LayoutParams params = (RelativeLayout.LayoutParams)titleTV.getLayoutParams();

		// removeRule is used where the platform provides it; older versions clear the rule by
		// adding it with 0.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}

		// Centers the title once the right alignment has been dropped.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		((TextView)answerDialog.findViewById(R.id.body)).setText("");
		// tileLayout and letterIndex must be set before loadLetter, which reads both.
		tileLayout = findViewById(R.id.mtile);
		letterIndex = 0;
		loadLetter(this);
		// Set after loadLetter, which is safe because the scan only finishes in a later layout
		// pass, so checkCompletion cannot complete a letter before this line.
		instance = this;
		findViewById(R.id.backTV).setOnClickListener(new OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{					
				finish();
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onStop() {
		super.onStop();
	}	

	@Override
	protected void onDestroy() {
		// The dialog is only hidden between letters, so it is closed with the screen.
		answerDialog.dismiss();
		super.onDestroy();
	}
}

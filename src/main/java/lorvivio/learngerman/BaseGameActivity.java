/*
 * Base class for game screens that play sounds. The constructor leaves the player and pool null,
 * so subclasses must call initServices before playSound. Mute state is not stored here but read
 * from AppPreferences on every call, which keeps the mute button and playSound in step.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.game.AppPreferences;
import app.game.SoundEffectPool;
import app.game.SoundPlayer;
import lorvivio.korean.R;

public abstract class BaseGameActivity extends app.base.BaseActivity
{
        protected SoundPlayer soundPlayer;
        protected SoundEffectPool soundPool;

        public BaseGameActivity()
        {
                soundPlayer = null;
                soundPool = null;
        }

        /**
         * Must run before any unmuted playSound call, otherwise soundPlayer is still null when
         * play is called.
         */
        protected void initServices(Context context)
        {
                soundPlayer = SoundPlayer.getInstance(context);
                soundPool = new SoundEffectPool(context);
        }

        public void playSound(int id)
        {
        		AppPreferences preferences = AppPreferences.getInstance(this.getApplicationContext());
    	
        		// Mute is checked at play time, so a toggle takes effect from the next sound on.
        		if (preferences.isMuted())
        		{
        			return;
        		}
        		else 
        		{       			
        			soundPlayer.play(id);
        		}
        }
        
        /**
         * Sets the button's icon to match the current mute state, then installs the listener that
         * flips that state. v must be an ImageView, because it is cast to one.
         */
        public void setMuteButtonOnClickListener(View v)
        {
        		int imageResId;
        		
        		AppPreferences preferences = AppPreferences.getInstance(v.getContext());
        		
        		if (preferences.isMuted())
        		{
        			imageResId = R.drawable.ic_mutem;
        		}
        		else
        		{
        			imageResId = R.drawable.ic_mute_mic;
        		}
        		 
        		((ImageView)v).setImageResource(imageResId);
        	
        		v.setOnClickListener(
        				new View.OnClickListener()
        				{
							@Override
							public void onClick(View v) 
							{
								AppPreferences preferences = AppPreferences.getInstance(v.getContext());
								// The state is toggled first and then read back, so the icon and
								// the toast both reflect the new state.
								preferences.toggleMuted();
								
								if (preferences.isMuted())
								{
									((ImageView)v).setImageResource(R.drawable.ic_mutem);
									Toast.makeText(v.getContext(), "تمّ كتم الأصوات الموسيقيّة",
											    Toast.LENGTH_SHORT).show();
								}
								else 
								{    											
									((ImageView)v).setImageResource(R.drawable.ic_mute_mic);
									Toast.makeText(v.getContext(), "تمّ تفعيل الأصوات الموسيقيّة",
									    Toast.LENGTH_SHORT).show();
								}
								
							}
        				});
        }
}

/*
 * Wraps a SoundPool that allows one stream and maps raw resource ids to the ids the pool returns
 * when loading. Sounds must be loaded first; play looks up the pool id and ignores resources that
 * were never loaded or were cleared by release.
 */
package app.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class SoundEffectPool {


    Context context;
    SoundPool soundPool;

    HashMap<Integer, Integer> soundIds;

    @SuppressWarnings("deprecation")
    public SoundEffectPool(Context c) {
        context = c;

        // Uses SoundPool.Builder from Lollipop on and the older constructor before it, both with a
        // single stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // With one stream, starting a sound while another plays lets the pool stop the earlier
            // one.
            builder.setMaxStreams(1);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        }

        soundIds = new HashMap<Integer, Integer>();

    }


    public void load(int resourceId) {

        // Loading is asynchronous, and loading the same resource again replaces its map entry with
        // the newly loaded id.
        soundIds.put(resourceId, soundPool.load(context, resourceId, 1));

    }

    public final void release() {
        // Clearing the map makes later play calls do nothing instead of using the released pool.
        soundIds.clear();
        soundPool.release();
    }

    public void play(int resourceId, float rate) {
        if (soundIds.containsKey(resourceId)) {
            soundPool.play(soundIds.get(resourceId), 1f /* leftVolume */, 1f /* rightVolume */, 1 /* priority */, 0 /* loop */, rate);
        }
    }

}

/*
 * Process-wide sound helper that preloads seven raw effects into its own SoundEffectPool when it
 * is built, and plays them by resource id at normal rate.
 */
package app.game;

import android.content.Context;

import lorvivio.korean.R;

public class SoundPlayer {


    private static SoundPlayer instance;
    SoundEffectPool effectPool;

    public SoundPlayer(Context context) {
        effectPool = new SoundEffectPool(context);
        effectPool.load(R.raw.correct);
        effectPool.load(R.raw.correct2);
        effectPool.load(R.raw.correct_05);
        effectPool.load(R.raw.gameover);
        effectPool.load(R.raw.victory);
        effectPool.load(R.raw.wrong);
        effectPool.load(R.raw.wrong_ans);
    }

    /**
     * The first caller's context is the one used to load the sounds; later contexts are ignored.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;

    }


    public void play(int soundResourceId) {
        // Ids outside the seven preloaded effects are ignored by the pool's lookup.
        effectPool.play(soundResourceId, 1f);

    }
}

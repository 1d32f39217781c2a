/*
 * Drives WriteLetterGame with made-up touch strokes so the drawn pixels can be compared with the
 * letter's trace. stroke() turns coordinate pairs into DOWN, MOVE and UP events and idles the main
 * looper so the game checks the drawing. The game keeps its state in static fields such as
 * letterIndex, pixelQueue, drawView, tileLayout and traceImages; the tests read them directly, and
 * one test swaps a trace image for a while.
 */
package lorvivio.learngerman;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteLetterGameTest extends AppTestBase {

    private static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last UP and the rest MOVE; four values, (0,0,0,0), give
            // a DOWN and an UP at the same point. Event times step by i from t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawingOverTheLetterFinishesItAndOffersTheNextLetter() {
        WriteLetterGame g = GamesTest.startGame(app, R.id.writeLetterGameBtn, WriteLetterGame.class).visible().get();
        ShadowLooper.idleMainLooper();
        // Once idled, the first letter's pixels are loaded and queued.
        assertTrue(WriteLetterGame.pixelsLoaded);
        assertFalse(WriteLetterGame.pixelQueue.isEmpty());
        View draw = WriteLetterGame.drawView;

        // A single-point stroke leaves the red uncovered, so no dialog shows and the index stays
        // at 0.
        stroke(draw, 0, 0, 0, 0);
        assertFalse("red left uncovered", g.answerDialog.isShowing());
        assertEquals(0, WriteLetterGame.letterIndex);

        // A line along y = 60 from x = 0 to 120 covers the red, which finishes the letter, shows
        // the dialog and moves the index to 1.
        stroke(draw, 0, 60, 40, 60, 80, 60, 120, 60, 120, 60);
        assertTrue(g.answerDialog.isShowing());
        assertEquals("الحرف التالي", GamesTest.text(g.answerDialog, R.id.nextLLTV));
        assertEquals(1, WriteLetterGame.letterIndex);

        g.answerDialog.findViewById(R.id.nextLL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(g.answerDialog.isShowing());
        // "Next" shows the small_a tile and loads the pixels for that letter.
        assertEquals(R.drawable.small_a, shadowOf(WriteLetterGame.tileLayout.getBackground()).getCreatedFromResId());
        assertTrue(WriteLetterGame.pixelsLoaded);
        assertFalse(WriteLetterGame.pixelQueue.isEmpty());
    }

    @Test
    public void strokesCoverARedTraceAndACancelledLetterIsNotCountedAgain() {
        // The static array outlives this test, so the finally block puts the first trace back for
        // the tests that follow.
        int trace = WriteLetterGame.traceImages[0];
        WriteLetterGame.traceImages[0] = R.drawable.capital_a;
        try {
            WriteLetterGame g = GamesTest.startGame(app, R.id.writeLetterGameBtn, WriteLetterGame.class).visible().get();
            ShadowLooper.idleMainLooper();
            stroke(WriteLetterGame.drawView, 0, 60, 40, 60, 80, 60, 120, 60, 120, 60);
            assertTrue("strokes cover the trace's red", g.answerDialog.isShowing());

            // After cancel, another covering stroke neither finishes the letter again nor raises
            // the index.
            g.answerDialog.findViewById(R.id.cancel).performClick();
            stroke(WriteLetterGame.drawView, 0, 60, 120, 60);
            assertFalse(g.answerDialog.isShowing());
            assertEquals(1, WriteLetterGame.letterIndex);
        } finally {
            WriteLetterGame.traceImages[0] = trace;
        }
    }
}

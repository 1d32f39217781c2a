/*
 * Robolectric tests of the four games opened from the colors words page, and of the shared mute
 * button. startGame reaches each game through the real games row, so every test also covers
 * WordsAdapter's button wiring and the words extra. text reads labels from dialogs, activities or
 * views, and correct finds the right choice's index. idle advances the main looper so delayed game
 * steps run, and players collects created media players to check their release. Scores are read
 * both from game fields and from on-screen labels.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.game.AppPreferences;
import app.game.ConfigKeys;
import app.game.WordEntry;
import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTestBase {

    /** Opens the colors words page, clicks the game button of its games row and builds the game it starts. */
    static <T extends Activity> ActivityController<T> startGame(Application app, int button, Class<T> type) {
        // The letters flag is set so the write-letter button is shown; colors must hold at least
        // three words or the games row hides its games.
        Intent page = new Intent(app, WordsPageActivity.class)
                .putExtra("words", WordDatabase.getInstance(app).getWordsByCategoryId("colors"))
                .putExtra("category", "الألوان").putExtra(ConfigKeys.lettersGameSupportedKey, true);
        ListView list = Robolectric.buildActivity(WordsPageActivity.class, page).setup().get().findViewById(R.id.wordsListView);
        // Position 0 is the games row; clicking a button records the started intent rather than
        // launching it.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        Intent game = shadowOf(app).getNextStartedActivity();
        // Fails early if the button started another class, before the game is built from that
        // intent and its words extra.
        assertEquals(type.getName(), game.getComponent().getClassName());
        return Robolectric.buildActivity(type, game).setup();
    }

    static String text(Object holder, int id) {
        // Dispatches on the holder's type; anything else must be a View, and the found view must
        // be a TextView or the cast fails.
        View v = holder instanceof Dialog ? ((Dialog) holder).findViewById(id)
                : holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static int correct(Question q) {
        // Returns -1 when the correct choice is not among the choices, which makes the later slot
        // lookups fail with an index error.
        return q.getChoices().indexOf(q.getCorrectChoice());
    }

    private static void idle(long ms) {
        // Runs the tasks posted to the main looper within ms from now, advancing the clock with
        // them.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Collects the media players that the game creates from now on. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is static and replaces any earlier one, so only players created after this
        // call are collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private static void assertAllReleased(List<ShadowMediaPlayer> players) {
        // An empty list would pass the loop below without checking anything, so the test first
        // requires that some player was made; END is the state of a released player.
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer p : players)
            assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    @Test
    public void wordMeaningGameScoresAnswersAndEndsWithWayBack() {
        WordMeaningGame g = startGame(app, R.id.wordMeaningGameBtn, WordMeaningGame.class).get();
        int[] slots = {R.id.ans1LL, R.id.ans2LL, R.id.ans3LL};
        // The dialog is read once and reused below, so the game must keep a single answer dialog
        // for all questions.
        Dialog d = g.answerDialog;
        // Pressing next before answering shows the must-answer warning, and closing the dialog
        // keeps questionIndex at 0.
        g.findViewById(R.id.nextBtn).performClick();
        assertTrue(d.isShowing());
        assertEquals("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!", text(d, R.id.body));
        d.findViewById(R.id.nextLL).performClick();
        assertEquals(0, g.questionIndex);

        Question q = g.questions.get(0);
        // (correct + 1) % 3 is always a wrong slot; correct 2 gives slot 0. After the wrong click,
        // a right click still leaves score 5, the wrong-answer title and the right answer in the
        // body.
        g.findViewById(slots[(correct(q) + 1) % 3]).performClick();
        g.findViewById(slots[correct(q)]).performClick();
        assertEquals("5", text(g, R.id.resultTV));
        assertEquals("إجابة خاطئة", text(d, R.id.title));
        assertEquals("الإجابة الصحيحة هي:\n" + q.getCorrectChoice().getText(), text(d, R.id.body));
        d.findViewById(R.id.nextLL).performClick();
        assertEquals(1, g.questionIndex);

        // A right answer adds 10, so 5 becomes 15, and the title changes to the right-answer text.
        g.findViewById(slots[correct(g.questions.get(1))]).performClick();
        assertEquals("15", text(g, R.id.resultTV));
        assertEquals("إجابة صحيحة", text(d, R.id.title));
        // Answers each remaining question correctly, pressing next first because question 1 is
        // already answered.
        for (int i = 2; i < g.questions.size(); i++) {
            d.findViewById(R.id.nextLL).performClick();
            g.findViewById(slots[correct(g.questions.get(g.questionIndex))]).performClick();
        }
        assertEquals(g.questions.size() - 1, g.questionIndex);
        // The final score is 5 + 10 × (n − 1), so 95 with 10 questions; on the last question the
        // dialog button shows the return label and finishes the game.
        assertEquals(String.valueOf(5 + 10 * (g.questions.size() - 1)), text(g, R.id.resultTV));
        assertEquals("العودة", text(d, R.id.nextLLTV));
        d.findViewById(R.id.nextLL).performClick();
        assertTrue(g.isFinishing());
    }

    /** The row whose two boxes are (or, when right is false, are not) a word and its own meaning; -1 if none. */
    private static int row(BannerGame g, boolean right) {
        for (int i = 0; i < 3; i++) {
            String word = text(g, g.leftTextIds[i]), meaning = text(g, g.rightTextIds[i]);
            boolean pair = false;
            for (WordEntry w : g.words)
                pair |= w.getWord().equals(word) && w.getMeaning().equals(meaning);
            // Rows are checked top to bottom, and the first one of the wanted kind is returned.
            if (pair == right)
                return i;
        }
        return -1;
    }

    @Test
    public void bannerGameScoresPairsLosesBelowZeroAndRestarts() {
        BannerGame g = startGame(app, R.id.bannerGameBtn, BannerGame.class).get();
        // Clicking a box of a matching row scores +10, toasts, and deals a new round that rebinds
        // the same box.
        TextView box = g.findViewById(g.leftTextIds[row(g, true)]);
        box.performClick();
        assertEquals(10, g.score);
        assertEquals("صحيح +10", ShadowToast.getTextOfLatestToast());
        assertTrue("new round rebinds the boxes", box.hasOnClickListeners() && box.getText().length() > 0);
        // A round can be all pairs, so right rows are answered until a mismatched row exists.
        while (row(g, false) < 0)
            g.findViewById(g.leftTextIds[row(g, true)]).performClick();

        View wrong = g.findViewById(g.rightTextIds[row(g, false)]);
        int before = g.score;
        // A mismatch costs 5, and the toast shows the new total.
        wrong.performClick();
        assertEquals(before - 5, g.score);
        assertEquals("مجموع النقاط:" + (before - 5), ShadowToast.getTextOfLatestToast());
        // Clicks until the score drops below zero: from 10 the loop runs three times, 10 → 5 → 0 →
        // −5, and the game ends at −5.
        for (int s = g.score; s >= 0; s -= 5)
            wrong.performClick();
        assertTrue(g.gameOver);
        assertEquals(-5, g.score);
        LinearLayout root = g.findViewById(R.id.rootLinearLayout);
        int children = root.getChildCount();
        // On game over, a retry button is inserted as child 1 of the root layout.
        Button result = (Button) root.getChildAt(1);
        assertEquals("أعد المحاولة", result.getText().toString());
        // Once the game is over, further clicks leave the score unchanged.
        wrong.performClick();
        assertEquals(-5, g.score);

        // With the boxes blanked, row(g, true) can only succeed if the retry deals fresh words.
        for (int id : g.leftTextIds)
            ((TextView) g.findViewById(id)).setText("");
        result.performClick();
        // Retry removes its own button, clears gameOver and resets the score to 0.
        assertEquals(children - 1, root.getChildCount());
        assertFalse(g.gameOver);
        assertEquals(0, g.score);
        assertTrue("a new round is dealt", row(g, true) >= 0);
        g.findViewById(g.leftTextIds[row(g, true)]).performClick();
        assertEquals(10, g.score);
    }

    @Test
    public void bannerGameSinksOneStepASecondAfterManyRoundsReleasesPlayersAndDealsFromOneWord() {
        List<ShadowMediaPlayer> players = players();
        BannerGame g = startGame(app, R.id.bannerGameBtn, BannerGame.class).get();
        // After three right rounds and one idle second, the game is still on and the top layout's
        // top padding is 10.
        for (int i = 0; i < 3; i++)
            g.findViewById(g.leftTextIds[row(g, true)]).performClick();
        idle(1000);
        assertFalse(g.gameOver);
        assertEquals(10, g.findViewById(R.id.topLinearLayout).getPaddingTop());
        // Every player created for sounds so far has been released.
        assertAllReleased(players);

        // subList(6, 7) keeps only the seventh colors word, so colors must hold at least seven;
        // with one word, every left box shows it.
        ArrayList<WordEntry> one = new ArrayList<>(WordDatabase.getInstance(app).getWordsByCategoryId("colors").subList(6, 7));
        BannerGame single = Robolectric.buildActivity(BannerGame.class, new Intent(app, BannerGame.class).putExtra("words", one)).setup().get();
        for (int i = 0; i < 3; i++)
            assertEquals(one.get(0).getWord(), text(single, single.leftTextIds[i]));
    }

    @Test
    public void challengeScoresEachTeamAndShowsBothScoresAtTheEnd() {
        List<ShadowMediaPlayer> players = players();
        ChallengeActivity g = startGame(app, R.id.challengeBtn, ChallengeActivity.class).get();
        int[][] teams = {{R.id.answer1_1, R.id.answer1_2}, {R.id.answer2_1, R.id.answer2_2}};
        View board = g.findViewById(R.id.boardLL1);
        // The board stays invisible until one idle second has passed.
        assertEquals(View.INVISIBLE, board.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, board.getVisibility());

        int c = correct(g.questions.get(0));
        // Each team has two buttons, so 1 − c is team 2's wrong one; team 2's label then reads 5.
        g.findViewById(teams[1][1 - c]).performClick();
        assertEquals("5", text(g, R.id.result2TV));
        g.findViewById(teams[0][c]).performClick();
        assertEquals(10, g.score1);
        // Labels are checked after 200 ms so delayed updates have run: score1 holds 10 while
        // result1TV reads 20, and score2 holds 5.
        idle(200);
        assertEquals("20", text(g, R.id.result1TV));
        assertEquals(5, g.score2);

        // Two idle seconds move the game to question 1.
        idle(2000);
        assertEquals(1, g.questionIndex);
        g.findViewById(teams[1][correct(g.questions.get(1))]).performClick();
        idle(200);
        assertEquals("15", text(g, R.id.result2TV));
        assertEquals(20, g.score1);
        // Team 1 answers every remaining question right, with 2000 ms before each click and 200 ms
        // after it.
        for (int i = 2; i < g.questions.size(); i++) {
            idle(2000);
            g.findViewById(teams[0][correct(g.questions.get(g.questionIndex))]).performClick();
            idle(200);
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The end popup shows 10 + 10 × (n − 1) for team 1, which is 100 with 10 questions, and 15
        // for team 2; a second later, all players are released.
        assertEquals(String.valueOf(10 + 10 * (g.questions.size() - 1)), text(popup.getContentView(), R.id.popUpResult1TV));
        assertEquals("15", text(popup.getContentView(), R.id.popUpResult2TV));
        idle(1000);
        assertAllReleased(players);
    }

    private static View letterBox(VoiceWriteGame g, boolean next) {
        // The letter to pick next is the text of the letter view at nextLetterIndex.
        String expected = g.letterViews.get(g.nextLetterIndex).getText().toString();
        ViewGroup rows = g.findViewById(R.id.lettersBoxesLL);
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) {
                View box = ((ViewGroup) rows.getChildAt(r)).getChildAt(i);
                // Returns the first box whose char-tagged label equals that letter when next is
                // true, or differs from it when false; returns null when none does.
                if (((TextView) box.findViewWithTag("char")).getText().toString().equals(expected) == next)
                    return box;
            }
        return null;
    }

    @Test
    public void voiceWriteGameShowsRightLettersChargesWrongOnesAndOffersNextWord() {
        VoiceWriteGame g = startGame(app, R.id.voiceWriteGameBtn, VoiceWriteGame.class).get();
        String word = g.currentWord;
        View wrong = letterBox(g, false);
        // The first wrong letter leaves 5, and three wrong letters in total leave 0, not below it.
        wrong.performClick();
        assertEquals("5", text(g, R.id.resultTV));
        wrong.performClick();
        wrong.performClick();
        assertEquals("0", text(g, R.id.resultTV));

        // The first right letter reveals letter view 0 only; the others stay hidden.
        letterBox(g, true).performClick();
        assertEquals(View.VISIBLE, g.letterViews.get(0).getVisibility());
        assertEquals(View.GONE, g.letterViews.get(1).getVisibility());
        // Picks the remaining letters in order; the full word leaves 10 and opens the dialog with
        // the word and the next-question label.
        for (int i = 1; i < word.length(); i++)
            letterBox(g, true).performClick();
        assertEquals("10", text(g, R.id.resultTV));
        Dialog d = g.answerDialog;
        assertTrue(d.isShowing());
        assertEquals(word, text(d, R.id.body));
        assertEquals("السؤال التالي", text(d, R.id.nextLLTV));
        // Next moves to question 1, with a different word whose letter views start hidden again.
        d.findViewById(R.id.nextLL).performClick();
        assertEquals(1, g.questionIndex);
        assertNotEquals(word, g.currentWord);
        assertEquals(View.GONE, g.letterViews.get(0).getVisibility());
    }

    @Test
    public void muteButtonFlipsStoredSettingIconAndToast() {
        ImageView mute = startGame(app, R.id.wordMeaningGameBtn, WordMeaningGame.class).get().findViewById(R.id.gameSoundsMute);
        // The game starts unmuted; a click stores muted, swaps the icon and toasts.
        assertEquals(R.drawable.ic_mute_mic, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertTrue(AppPreferences.getInstance(app).isMuted());
        assertEquals(R.drawable.ic_mutem, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("تمّ كتم الأصوات الموسيقيّة", ShadowToast.getTextOfLatestToast());
        // A game opened afterwards reads the stored setting, so its icon starts muted.
        ImageView other = startGame(app, R.id.voiceWriteGameBtn, VoiceWriteGame.class).get().findViewById(R.id.gameSoundsMute);
        assertEquals(R.drawable.ic_mutem, shadowOf(other.getDrawable()).getCreatedFromResId());
        // Clicking the first game's button again unmutes the shared setting and restores its icon.
        mute.performClick();
        assertFalse(AppPreferences.getInstance(app).isMuted());
        assertEquals(R.drawable.ic_mute_mic, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("تمّ تفعيل الأصوات الموسيقيّة", ShadowToast.getTextOfLatestToast());
    }
}

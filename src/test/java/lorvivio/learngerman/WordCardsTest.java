/*
 * Exercises word cards on WordsPageActivity pages opened from the main list: the favourite heart,
 * sound playback and the card's popup menu with ask-me, share and report. openRow clicks a main
 * row and builds the page from the intent it started; row() binds a card with no reused view.
 * State is checked through AppPreferences, the latest toast, dialog and popup, and the shadow of
 * the page's SoundPool.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.game.AppPreferences;
import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordCardsTest extends AppTestBase {
    /**
     * Positions of these rows in the top-level order fav, today, basics, letters, about.
     */
    static final int FAV = 0, LETTERS = 3;

    private WordsPageActivity openRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.categoriesListView);
        list.getAdapter().getView(position, null, list).findViewById(R.id.cardView).performClick();
        return Robolectric.buildActivity(WordsPageActivity.class, nextStarted()).setup().get();
    }

    private static View row(WordsPageActivity page, int position) {
        ListView list = page.findViewById(R.id.wordsListView);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void heartTogglesFavouriteListedOnFavouritesPageAndPlayButtonPlaysSound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WordsPageActivity empty = openRow(main, FAV);
        // With no favourites the page sets no adapter and shows a hint text as the first child of
        // the rl layout.
        assertNull(((ListView) empty.findViewById(R.id.wordsListView)).getAdapter());
        TextView hint = (TextView) ((RelativeLayout) empty.findViewById(R.id.rl)).getChildAt(0);
        assertTrue(hint.getText().toString().contains("أيقونة القلب"));

        WordsPageActivity letters = openRow(main, LETTERS);
        // Row 1 on the letters page holds the first letter.
        View card = row(letters, 1);
        assertEquals("ㄱ", ((TextView) card.findViewById(R.id.wordTextView)).getText().toString());
        View heart = card.findViewById(R.id.likeUnlikeWordIB);
        heart.performClick();
        AppPreferences prefs = AppPreferences.getInstance(app);
        assertTrue(prefs.isFavorite("ㄱ"));
        // The heart's background changes to the "on" drawable, and a toast reports the change.
        assertEquals(R.drawable.heart_on_icon, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals("تم اضافة الكلمة الى المفضلة", ShadowToast.getTextOfLatestToast());

        // Opening the favourites page again lists the new favourite at row 1, the same position it
        // had on the letters page.
        View favCard = row(openRow(main, FAV), 1);
        assertEquals("ㄱ", ((TextView) favCard.findViewById(R.id.wordTextView)).getText().toString());

        heart.performClick();
        assertFalse(prefs.isFavorite("ㄱ"));
        assertEquals(R.drawable.heart_outline_icon, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals("تم ازالة الكلمة من المفضلة", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.playSoundImageView).performClick();
        // Reflection reads soundPlayer's private soundPool field so the shadow can say which raw
        // resource played; renaming that field breaks this test.
        Field pool = letters.soundPlayer.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(letters.soundPlayer)).wasResourcePlayed(R.raw.kr_giyeok));
    }

    @Test
    public void cardMenuAsksShareAndReportWord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = row(openRow(main, LETTERS), 2);
        card.findViewById(R.id.moreIB).performClick();
        // performIdentifierAction runs the menu's click handler without the menu being shown.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.askMe, 0);
        // Ask-me stores the card's word in list 0 and shows an information dialog.
        assertEquals(java.util.List.of("ㄴ"), AppPreferences.getInstance(app).getAskMeWords(0));
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(info.getText().toString().contains("إشعار"));

        // Share and report both wrap an ACTION_SEND, whose text contains the word, in a chooser.
        for (int item : new int[]{R.id.shareWord, R.id.reportWord}) {
            card.findViewById(R.id.moreIB).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, inner.getAction());
            assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("ㄴ"));
        }
    }

    @Test
    public void askMeAfterTheScreenIsRecreatedShowsADialogOfTheNewScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.categoriesListView);
        list.getAdapter().getView(LETTERS, null, list).findViewById(R.id.cardView).performClick();
        ActivityController<WordsPageActivity> page = Robolectric.buildActivity(WordsPageActivity.class, nextStarted()).setup();
        row(page.get(), 2).findViewById(R.id.moreIB).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.askMe, 0);
        Dialog first = ShadowDialog.getLatestDialog();

        // recreate() replaces the activity, so asking again must show a dialog from the new screen
        // instead of the one made for the old screen.
        row(page.recreate().get(), 2).findViewById(R.id.moreIB).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.askMe, 0);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

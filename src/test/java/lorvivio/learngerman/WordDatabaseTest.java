/*
 * Checks WordDatabase queries on the bundled data: rank order within a category, lookup by trimmed
 * text, random words that exclude letters, top-level categories that depend on the language, and
 * CategoryAdapter filtering. Most tests use the shared getInstance database. The language test
 * builds its own database and calls createDatabase, openDatabase and close in that order.
 */
package lorvivio.learngerman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.game.WordEntry;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest extends AppTestBase {

    private static List<String> words(List<WordEntry> entries) {
        List<String> words = new ArrayList<>();
        for (WordEntry w : entries)
            words.add(w.getWord());
        return words;
    }

    @Test
    public void categoryWordsComeInRankOrder() {
        WordDatabase db = WordDatabase.getInstance(app);
        assertEquals(List.of("빨간색", "파란색", "노란색", "초록색", "검은색", "흰색", "보라색"),
                words(db.getWordsByCategoryId("colors")));
        ArrayList<WordEntry> animals = db.getWordsByCategoryId("animals");
        // Index 4 of animals is this word, whose pronunciation is an empty string, not null.
        assertEquals("새", animals.get(4).getWord());
        assertEquals("", animals.get(4).getPronunciation());
        assertTrue(db.getWordsByCategoryId("nothing").isEmpty());
    }

    @Test
    public void wordsByTextMatchTrimmedInputInTableOrder() {
        List<WordEntry> found = WordDatabase.getInstance(app)
                .getWordsByValues(new ArrayList<>(List.of(" 고양이 ", "개\n", "없음")));
        assertEquals(List.of("개", "고양이"), words(found));
        assertEquals("goyangi", found.get(1).getPronunciation());
        assertEquals("قطة", found.get(1).getMeaning());
        assertEquals("kr_cat", found.get(1).getSoundName());
    }

    @Test
    public void randomWordNeverComesFromLetters() {
        WordDatabase db = WordDatabase.getInstance(app);
        List<String> letters = words(db.getWordsByCategoryId("letters"));
        assertEquals(7, letters.size());
        // Sixty draws give only a chance of catching a letter; a pass does not prove letters can
        // never be drawn.
        for (int i = 0; i < 60; i++)
            assertFalse(letters.contains(db.getRandomWord().getWord()));
    }

    @Test
    public void topLevelDropsLettersWhenLanguageShowsNoLetters() {
        // For English the top level leaves out the letters category.
        WordDatabase db = new WordDatabase(app, AppSettings.Language.English);
        db.createDatabase();
        db.openDatabase();
        List<String> ids = new ArrayList<>();
        for (Category c : db.getCategories(null))
            ids.add(c.getId());
        db.close();
        assertEquals(List.of("fav", "today", "basics", "about"), ids);
    }

    @Test
    public void filterIgnoresCaseAndReadsHamzaAlefAsAlef() {
        ArrayList<Category> categories = new ArrayList<>(WordDatabase.getInstance(app).getCategories(null));
        categories.add(new Category("latin", "Korean Words", "cat_latin", Category.PageType.WORDS_PAGE));
        // The String array has one slot per category and only null contents.
        CategoryAdapter adapter = new CategoryAdapter(app, new String[categories.size()], categories);
        // Cases: a Latin query matched without regard to case, two spellings of the letters name
        // that differ only by hamza on the alef, and the basics name.
        String[][] cases = {{"kOREAN", "latin"}, {"الاحرف", "letters"}, {"الأحرف", "letters"}, {"اساسية", "basics"}};
        for (String[] c : cases) {
            adapter.getFilter().filter(c[0]);
            // Uses MainActivityTest's settleFilter, since filtering finishes on another looper.
            MainActivityTest.settleFilter();
            assertEquals(c[0], List.of(c[1]), MainActivityTest.ids(adapter));
        }
    }
}
